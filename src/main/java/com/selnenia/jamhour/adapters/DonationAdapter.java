/*
 * Shows each DonationType as a single button in a RecyclerView, labelled with its title. A tap is
 * passed to the listener set with setOnItemClickListener, together with the row's position and
 * root view. The caller uses that position to look up the item in its own list.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.DonationType;

import java.util.List;

public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.ViewHolder> {

    private Activity context;
    private List<DonationType> itemsData;
    private onItemListener listener;

    /**
     * The list reference is stored as given, so the caller's later changes appear after a notify
     * call.
     */
    public DonationAdapter(Activity context, List<DonationType> itemsData) {
        this.itemsData = itemsData;
        this.context = context;

    }

    public void setOnItemClickListener(onItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_donation, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // The listener field is read at click time, so a listener set after binding still receives
        // taps; with no listener, taps do nothing. The position passed is the one this row was
        // bound with.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(position, viewHolder.itemView);

                }
            }
        });

        viewHolder.btn.setText(itemsData.get(position).getTitle());


    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public Button btn;

        public ViewHolder(View v) {
            super(v);
            btn = (Button) v.findViewById(R.id.btn);


        }
    }

    /**
     * Receives the bound position and the row's itemView, not the button itself.
     */
    public interface onItemListener {
        void onItemClick(int position, View v);
    }
}
