/*
 * The adapter keeps two lists: the full set of yearbook classes, and the subset whose names match
 * the current text. The constructor starts the visible list as a copy of all entries. setFilter
 * rebuilds that list, and notifyAdapter appends a new page through the same test. A tap passes the
 * Annuaire bound to the row, not a position.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Annuaire;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the yearbook's classes by name, with a case-insensitive filter on the class name. allObjects is what the filter reads from, and visibleObjects is what the list
 * shows.
 */
public class ClassNameAdapter extends RecyclerView.Adapter<ClassNameAdapter.ViewHolder> {

    private ArrayList<Annuaire> allObjects;
    private List<Annuaire> visibleObjects;
    private Activity context;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until the first setFilter, and stored lower-cased after that; notifyAdapter reads it to
     * filter later pages.
     */
    private String filterText;

    public ClassNameAdapter(Activity context, ArrayList<Annuaire> allObjects) {
        this.allObjects = allObjects;
        this.visibleObjects = new ArrayList<>();
        // A separate list, so filtering never removes anything from allObjects.
        this.visibleObjects.addAll(allObjects);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click reports the entry that was bound to this row.
        final Annuaire annuaire = visibleObjects.get(position);
        holder.name.setText(annuaire.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(annuaire);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleObjects.size();
    }

    /**
     * Rebuilds visibleObjects from allObjects, so filters do not compound. An empty text shows every
     * class.
     */
    public void setFilter(String txt) {
        // A new list rather than clearing the old one, which also detaches it from the copy made
        // in the constructor.
        visibleObjects = new ArrayList<>();
        // txt must not be null. For example, "Ab" becomes "ab" and matches a name such as "Class
        // AB" through its lower-cased form "class ab".
        txt = txt.toLowerCase();
        filterText = txt;
        for (Annuaire object : allObjects) {
            // Entries with a null name never pass once a filter is set, even with empty text.
            if (object.getName() != null && object.getName().toLowerCase().contains(txt)) {
                visibleObjects.add(object);
            }
        }
        // A full refresh, since any number of rows may appear or vanish.
        notifyDataSetChanged();
    }

    /**
     * Shows a further page. The caller has already appended it to allObjects.
     */
    public void notifyAdapter(ArrayList<Annuaire> annuaires) {
        for (Annuaire object : annuaires) {
            // Before any setFilter, filterText is null and every entry of the page is shown,
            // including those with null names. After that, each entry must match the stored
            // lower-case text.
            if (filterText == null || (object.getName() != null && object.getName().toLowerCase().contains(filterText))) {
                visibleObjects.add(object);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClicked(Annuaire annuaire);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
