/*
 * The adapter binds AboutUsLink items into row_link rows, each with a name text and an address
 * text. The item list may be null and then counts as empty. A tap tells the listener only the
 * row's adapter position, so the receiver needs the same list to find the link.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.AboutUsLink;

import java.util.ArrayList;

/**
 * Rows of the about links: each link's name and address. A tap reports the row's position.
 */
public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<AboutUsLink> itemsData;
    private onLinkClickedListener listener;

    public LinkAdapter(Activity context, ArrayList<AboutUsLink> itemsData) {
        this.context = context;
        this.itemsData = itemsData;
    }

    /**
     * The listener is read at click time, so setting it after binding still takes effect.
     */
    public void setListener(onLinkClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_link, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Both texts come from the same item at the bound position.
        viewHolder.name.setText(itemsData.get(position).getName());
        viewHolder.link.setText(itemsData.get(position).getLink());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time and passed on unchecked, so it can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onLinkClicked(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * A page without links gives an empty list.
     */
    @Override
    public int getItemCount() {
        return itemsData == null ? 0 : itemsData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView link;

        public ViewHolder(View v) {
            super(v);
            // The casts are redundant with the generic findViewById but harmless.
            name = (TextView) v.findViewById(R.id.linkName);
            link = (TextView) v.findViewById(R.id.linkUrl);
        }
    }

    /**
     * Carries only the index, not the AboutUsLink.
     */
    public interface onLinkClickedListener {
        void onLinkClicked(int position);
    }
}
