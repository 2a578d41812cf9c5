/*
 * Lists event tickets as rows of name, quantity and price, with a header shown only on the first
 * row. Each bind reads the ticket at its position and toggles the header layout and divider view
 * on position 0. It also prefixes the price with the currency string passed to the constructor.
 * Every row uses the same holder and layout.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.EventTickets;

import java.util.ArrayList;

public class TicketUserDisplayInfosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity context;
    private ArrayList<EventTickets> eventTicketsArrayList;
    /**
     * Currency text placed before each price with a space between them, e.g. "X" and price 25 give
     * "X 25".
     */
    String eventCurre;

    public TicketUserDisplayInfosAdapter(Activity context, ArrayList<EventTickets> eventTicketsArrayList, String eventCur) {
        this.context = context;
        this.eventTicketsArrayList = eventTicketsArrayList;
        this.eventCurre = eventCur;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the list size as its view type; onCreateViewHolder ignores
        // viewType, so all rows inflate the same layout.
        return eventTicketsArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView ticketNameInf;
        /**
         * Header block and divider that only the first row shows.
         */
        LinearLayout titleLin;
        View view1;
        public TextView ticketQttInf;
        public TextView ticketPriceInf;

        public ViewHolder(View v) {
            super(v);
            titleLin = (LinearLayout) v.findViewById(R.id.titleLin);
            view1 = v.findViewById(R.id.view1);
            ticketNameInf = (TextView) v.findViewById(R.id.ticketNameInf);
            ticketQttInf = (TextView) v.findViewById(R.id.ticketQttInf);
            ticketPriceInf = (TextView) v.findViewById(R.id.ticketPriceInf);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickets_display_inf, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TicketUserDisplayInfosAdapter.ViewHolder viewHolder = (TicketUserDisplayInfosAdapter.ViewHolder) holder;
        EventTickets eventTickets = eventTicketsArrayList.get(position);

        // Visibility is set both ways on every bind because a recycled holder may have shown the
        // header at position 0 earlier.
        if(position==0){
            viewHolder.titleLin.setVisibility(View.VISIBLE);
            viewHolder.view1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleLin.setVisibility(View.GONE);
            viewHolder.view1.setVisibility(View.GONE);

        }

        viewHolder.ticketNameInf.setText(eventTickets.getTicketName());
        viewHolder.ticketPriceInf.setText(eventCurre + " " + eventTickets.getTicketPrice());
        // Appending "" turns the count into text; an int passed straight to setText would be read
        // as a string resource ID.
        viewHolder.ticketQttInf.setText(eventTickets.getNumberOfTickets()+"");


    }

    @Override
    public int getItemCount() {
        return eventTicketsArrayList.size();
    }
}
