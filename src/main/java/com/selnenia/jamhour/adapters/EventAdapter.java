/*
 * Shows a list of events in a RecyclerView, each row with title, date, description, association
 * name and a Picasso-loaded image, plus a button that hands the row's event to the
 * OnButtonClickListener. Two lists are kept: allObjects, the full set passed in by the caller, and
 * visibleObjects, the rows actually shown, which every bind and count reads. setFilter rebuilds
 * visibleObjects from allObjects by title match and stores the lowercased query. notifyAdapter
 * later applies that same stored query to each new page, so paging and filtering agree.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private Activity context;
    private OnButtonClickListener listener;
    /**
     * Held by reference, so events the caller appends to its own list are seen by the next
     * setFilter.
     */
    private ArrayList<Event> allObjects;
    /**
     * The rows on screen, kept apart from allObjects so that filtering never removes events from
     * the full set.
     */
    private List<Event> visibleObjects;
    private int event_type;
    /**
     * Lowercased query of the last setFilter call; it stays null until then, and notifyAdapter
     * treats null as no filter.
     */
    private String filterQuery;

    public EventAdapter(Activity context, ArrayList<Event> objects, OnButtonClickListener listener, int event_type) {
        this.allObjects = objects;
        // Starts with every event, so an adapter that has never been filtered shows the full list.
        this.visibleObjects = new ArrayList<>();
        this.visibleObjects.addAll(this.allObjects);
        this.context = context;
        this.listener = listener;
        this.event_type = event_type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Title and description pass through Methods.removeHtmlTags before display, and the date
        // goes through Methods.formatDate.
        viewHolder.title.setText(Methods.removeHtmlTags(visibleObjects.get(position).getEventTitle()));
        viewHolder.date.setText(Methods.formatDate(visibleObjects.get(position).getEventDate()));
        viewHolder.description.setText(Methods.removeHtmlTags(visibleObjects.get(position).getEventDescription()));
        // The price view is hidden for every event row.
        viewHolder.price.setVisibility(View.GONE);

        // The association text is set only when a name is present. Otherwise the view's text is
        // cleared.
        if (!TextUtils.isEmpty(visibleObjects.get(position).getAssociationName())) {
            viewHolder.association.setText(visibleObjects.get(position).getAssociationName());
        } else {
            viewHolder.association.setText("");
        }

        Picasso.get().load(visibleObjects.get(position).getImagePath())
                .placeholder(R.drawable.default_big_rect)
                .into(viewHolder.image);

        // The listener captures the bound position and reads visibleObjects only when clicked, so
        // it uses whichever list is current at tap time.
        viewHolder.attendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClicked(visibleObjects.get(position));
            }
        });

        if (event_type == 1)
            viewHolder.attendee.setText(context.getResources().getString(R.string.ReadMore));
        else
            viewHolder.attendee.setText(context.getResources().getString(R.string.ReadMore));

    }

    @Override
    public int getItemCount() {
        // Counts visible rows only, so a filter that matches nothing gives an empty list.
        return visibleObjects.size();
    }

    /**
     * Called with the row's event when its attendee button is tapped.
     */
    static public interface OnButtonClickListener {
        void onClicked(Event event);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row skips
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, price, description,association;
        public Button attendee;
        public ImageView image;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            date = (TextView) v.findViewById(R.id.date);
            price = (TextView) v.findViewById(R.id.price);
            description = (TextView) v.findViewById(R.id.description);
            attendee = (Button) v.findViewById(R.id.attendee);
            image = (ImageView) v.findViewById(R.id.image);
            association= (TextView) v.findViewById(R.id.association);
        }
    }

    // Keeps only the events whose title contains the query, case-insensitively
    public void setFilter(String query) {
        // A fresh list replaces the old one, so events added by an earlier notifyAdapter are
        // dropped and recomputed from allObjects.
        visibleObjects= new ArrayList<>();
        String lowerCaseQuery= query.toString().toLowerCase();
        filterQuery = lowerCaseQuery;
        for (Event event : allObjects) {
            // Both sides are lowercased, so the query "Jazz" matches "Jazz night" and "JAZZ club";
            // an empty query matches every title.
            if (event.getEventTitle().toLowerCase().contains(lowerCaseQuery))
                visibleObjects.add(event);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a further page. The caller has already appended it to allObjects; only its events that
     * match the active filter are added to the shown rows.
     */
    public void notifyAdapter(ArrayList<Event> arrayList) {
        // Each new event is tested against the stored query; with filterQuery "run", a page
        // holding "Fun run" and "Quiz" adds only "Fun run".
        for (Event event : arrayList) {
            if (filterQuery == null || event.getEventTitle().toLowerCase().contains(filterQuery))
                visibleObjects.add(event);
        }
        notifyDataSetChanged();
    }

}
