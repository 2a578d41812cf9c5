package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Sponsor;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows sponsor images in a list and reports taps with the position, the Sponsor and the row view.
 */
public class SponsorImageAdapter extends RecyclerView.Adapter<SponsorImageAdapter.ViewHolder> {
    private Activity context;
    private List<Sponsor> itemsData;
    private onItemListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * ViewHolder of Adapter
         */

        // init the item view's
        public ImageView imgViewIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            //get view by id
            imgViewIcon = itemView.findViewById(R.id.image);
        }

    }

    public interface onItemListener {
        void onItemClick(int pos, Sponsor sponsorModel, View iv);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SponsorImageAdapter(Activity context, List<Sponsor> itemsData) {
        this.itemsData = itemsData;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SponsorImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view row images
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The placeholder drawable is shown while Picasso loads the sponsor image into the row.
        Picasso.get().load(itemsData.get(position).getSponsorImage()).placeholder(R.drawable.default_small_square).into(viewHolder.imgViewIcon);

        //set click listener on item view
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The listener is read at click time, so
                // it can be set or replaced after binding.
                if (listener != null) {
                    // position is the value captured when this row was bound.
                    listener.onItemClick(position, itemsData.get(position), viewHolder.itemView);
                }
            }
        });
    }

    public void setOnItemClickListener(onItemListener listener) {
        this.listener = listener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemsData.size();
    }
}
