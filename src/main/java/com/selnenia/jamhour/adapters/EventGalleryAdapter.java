/*
 * Shows the photos of an event album in a RecyclerView, one image per row, loaded by Picasso with
 * a square placeholder. There is a single view type, so onCreateViewHolder inflates row_image and
 * onBindViewHolder fills ViewHolder_ITEM rows. Taps go to the optional onItemListener with the
 * position, the photo and the row view. A separate onAddMoreListener can be stored through its own
 * setter.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Albums.EventAlbumPhotos;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Used by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    private ArrayList<EventAlbumPhotos> itemsData;
    private onItemListener listener;
    private onAddMoreListener onAddMoreListener;
    private Activity context;

    // Constructor of the class
    public EventGalleryAdapter(Activity context, ArrayList<EventAlbumPhotos> itemsData) {
        this.itemsData = itemsData;
        this.context = context;
    }

    // get the size of the array
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    //Returns an integer constant identifying the type of the view
    @Override
    public int getItemViewType(int position) {
        // Every position returns TYPE_ITEM, so the default branch in onCreateViewHolder is reached
        // only for an unknown type value.
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
                return new ViewHolder_ITEM(v);
            }
            default:
                // Fails fast on any view type other than TYPE_ITEM.
                throw new RuntimeException("there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
        }
    }

    // set the data in items
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // The instanceof check guards the cast, since the adapter's declared holder type is the
        // generic RecyclerView.ViewHolder.
        if (viewHolder instanceof ViewHolder_ITEM) {
            final ViewHolder_ITEM genericViewHolder = (ViewHolder_ITEM) viewHolder;

            Picasso.get().load(itemsData.get(position).getAlbumPhotoPath())
                    .placeholder(R.drawable.default_big_square)
                    .into(genericViewHolder.imgViewIcon);

            // The click passes the position captured at bind time and the photo at that index;
            // with no listener set, taps do nothing.
            genericViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position, itemsData.get(position), viewHolder.itemView);
                }
            });
        }
    }

    // init the item view's
    public class ViewHolder_ITEM extends RecyclerView.ViewHolder {

        public ImageView imgViewIcon;

        public ViewHolder_ITEM(View itemView) {
            super(itemView);
            imgViewIcon = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Stores the add-more listener, replacing any earlier one.
     */
    public void setOnAddMoreListener(onAddMoreListener loadMoreListener) {
        this.onAddMoreListener = loadMoreListener;
    }

    // Interface to handle when one of the items clicked
    public void setOnItemClickListener(final onItemListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    /**
     * Receives the tapped row's index, its photo entity and its view.
     */
    public interface onItemListener {
        void onItemClick(int position, EventAlbumPhotos member, View view);
    }

    public interface onAddMoreListener {
        void onAddMoreClicked();
    }

}
