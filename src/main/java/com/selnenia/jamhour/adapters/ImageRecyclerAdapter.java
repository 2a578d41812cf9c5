/*
 * The adapter fills row_album_image cells with AlbumItemDetails photos, loaded from each photo
 * path through Picasso. The list may be null and then counts as empty. Taps read the cell's
 * current adapter position and hand the listener that index with the photo found there.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Albums.AlbumItemDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of an album's photos. A tap passes the position and the photo to the listener.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder> {

    private ArrayList<AlbumItemDetails> itemsData;
    private Activity context;
    private OnItemClickListener onItemClickListener;

    public ImageRecyclerAdapter(Activity context, ArrayList<AlbumItemDetails> itemsData) {
        this.context = context;
        this.itemsData = itemsData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The square placeholder stays until the photo has loaded.
        Picasso.get().load(itemsData.get(position).getPhotoPath())
                .placeholder(R.drawable.default_big_square)
                .into(holder.image);

        // The listener field is read on each tap, so it can be set after the cells are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the row has no position (NO_POSITION, during removal or layout) are
                // dropped rather than indexing the list with -1.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(pos, itemsData.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, and onBindViewHolder is then never called.
        return itemsData == null ? 0 : itemsData.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, AlbumItemDetails object);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
        }
    }
}
