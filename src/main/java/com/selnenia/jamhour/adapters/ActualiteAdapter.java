/*
 * Adapts a list of News items to row_news rows in a RecyclerView, with title filtering. The
 * caller's list is kept as allObjects, and a separate visibleObjects list is what the RecyclerView
 * counts and binds. setFilter rebuilds visibleObjects from allObjects, while notifyAdapter appends
 * only to visibleObjects. A row click reports its bound position to the optional listener.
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
import com.selnenia.jamhour.data.entities.News;
import com.selnenia.jamhour.utilities.Methods;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ActualiteAdapter extends RecyclerView.Adapter<ActualiteAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference itself, so additions the caller makes to that list are
     * seen by the next setFilter.
     */
    private ArrayList<News> allObjects;
    /**
     * Starts as a copy of the caller's items, so filtering never changes the caller's list.
     */
    private List<News> visibleObjects;
    private onItemListener listener;
    private Activity context;

    public ActualiteAdapter(Activity context, ArrayList<News> news) {
        allObjects = news;
        visibleObjects = new ArrayList<>();
        visibleObjects.addAll(news);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Null fields are written as empty text, so a recycled row never keeps the previous item's
        // title, date or description.
        if (visibleObjects.get(position).getTitle() != null) {
            holder.title.setText(visibleObjects.get(position).getTitle());
        } else {
            holder.title.setText("");
        }
        if (visibleObjects.get(position).getData() != null) {
            holder.date.setText(Methods.formatDate2(visibleObjects.get(position).getData()));
        } else {
            holder.date.setText("");
        }
        if (visibleObjects.get(position).getText() != null) {
            holder.description.setText(Methods.removeHtmlTags(visibleObjects.get(position).getText()));
        } else {
            holder.description.setText("");
        }
        holder.image.setImageURI(visibleObjects.get(position).getImage());
        //set on item click listener
         holder.root.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (listener != null) {
                     // The position is the index in visibleObjects at bind time. Once a filter is
                     // active, it differs from the item's index in the caller's list.
                     listener.onClick(position);
                 }
             }
         });
    }

    @Override
    public int getItemCount() {
        return visibleObjects.size();
    }

    public void setFilter(String text) {
        // A fresh list on each call, so results never accumulate across filters.
        visibleObjects = new ArrayList<>();
        // Case-insensitive substring match on the title. Empty text matches every item. Every
        // missing title is treated as empty here.
        text = text.toLowerCase();
        for (News news : allObjects) {
            if ((news.getTitle() == null ? "" : news.getTitle().toLowerCase()).contains(text)) {
                visibleObjects.add(news);
            }
        }
        notifyDataSetChanged();
    }

    public interface onItemListener {
        public void onClick(int id);
    }

    public onItemListener getListener() {
        return listener;
    }

    // Setter for click listener
    public void setListener(onItemListener listener) {
        this.listener = listener;
    }

    /**
     * Appends only to visibleObjects. The next setFilter rebuilds from allObjects, so these items
     * stay only if they are also in the caller's list.
     */
    public void notifyAdapter(ArrayList<News> list) {
        for (News obj : list) {
            visibleObjects.add(obj);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView title,date,price,description;
        public SimpleDraweeView image;
        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            title=(TextView)itemView.findViewById(R.id.title);
            date=(TextView)itemView.findViewById(R.id.date);
            price=(TextView)itemView.findViewById(R.id.price);
            description=(TextView)itemView.findViewById(R.id.description);
            image=(SimpleDraweeView) itemView.findViewById(R.id.image);
        }

    }
}
