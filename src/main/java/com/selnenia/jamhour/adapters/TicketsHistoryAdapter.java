/*
 * Lists past ticket purchases, one row per TicketsHistoryModel. Each row shows the title, ticket
 * count, price with currency and location. Tapping a row opens TicketHistoryDetailsActivity with
 * that model passed as a Serializable extra under the key "ticketUserInfo".
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.TicketsHistoryModel;
import com.selnenia.jamhour.ui.main.TicketHistoryDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketsHistoryAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity context;

    /**
     * Can be null; getItemCount then reports zero rows, so no bind is attempted.
     */
    private ArrayList<TicketsHistoryModel> ticketsHistory;

    public TicketsHistoryAdapter(Activity context, ArrayList<TicketsHistoryModel> ticketsHistory) {
        this.context =context;
        this.ticketsHistory = ticketsHistory;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickets_history_inf, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(layoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        final TicketsHistoryModel ticketUserInfo = ticketsHistory.get(position);


        viewHolder.ticketTitleTxt.setText(ticketUserInfo.getTitle());


        // The amount is stored as a string and parsed on each bind. "3" gives "Billets: 3" and "1"
        // or "0" gives "Billet: 1" or "Billet: 0". A null or non-numeric value makes parseInt
        // throw NumberFormatException and stops the bind.
        if(Integer.parseInt(ticketUserInfo.getTotalAmount()) > 1) {
            viewHolder.ticketNumberTxt.setText("Billets: "+ticketUserInfo.getTotalAmount());
        }else {
            viewHolder.ticketNumberTxt.setText("Billet: "+ticketUserInfo.getTotalAmount());
        }

        // Builds "Prix: " followed by the currency, a space and the paid total.
        viewHolder.ticketPriceTxt.setText("Prix: "+ticketUserInfo.getTicketCurrency()+" "+ticketUserInfo.getTotalPaid());
        viewHolder.ticketAddressTxt.setText(ticketUserInfo.getLocation());


        // The tag carries the bound model, so the shared-style listener reads the item the row
        // shows at click time rather than a captured position.
        viewHolder.itemView.setTag(ticketUserInfo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TicketsHistoryModel info = (TicketsHistoryModel) v.getTag();

                Intent intent = new Intent(context, TicketHistoryDetailsActivity.class);
                // The cast requires TicketsHistoryModel to implement Serializable at runtime,
                // otherwise it throws ClassCastException; the details activity must read the same
                // key.
                intent.putExtra("ticketUserInfo", (Serializable) info);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Guards against a null list so an adapter built before data arrives shows an empty list
        // instead of throwing.
        if (ticketsHistory != null) {
            return ticketsHistory.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ticketTitleTxt, ticketDateTxt, ticketNumberTxt, ticketPriceTxt, ticketAddressTxt;

        public ViewHolder(View itemView) {
            super(itemView);

            ticketTitleTxt = itemView.findViewById(R.id.ticketTitleTxt);
            ticketDateTxt = itemView.findViewById(R.id.ticketDateTxt);
            ticketNumberTxt = itemView.findViewById(R.id.ticketNumberTxt);
            ticketPriceTxt = itemView.findViewById(R.id.ticketPriceTxt);
            ticketAddressTxt = itemView.findViewById(R.id.ticketAddressTxt);

        }
    }

}
