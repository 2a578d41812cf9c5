/*
 * Lists DiplomasModel items on a search screen and returns the tapped one to the calling activity.
 * originalData holds the full list and filteredData holds the subset on screen. On each query,
 * ItemFilter builds a new subset from originalData, and publishResults swaps it in and refreshes
 * the list. A tap puts the item and the selectedPosition given to the constructor into a result
 * Intent, then finishes the activity.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.DiplomasModel;

import java.util.ArrayList;
import java.util.List;

public class DiplomasAdapter extends ArrayAdapter<DiplomasModel> implements Filterable {
    private List<DiplomasModel> originalData;
    private List<DiplomasModel> filteredData;
    ItemFilter mFilter;
    Activity mContext;
    private int selectedPosition;
    public DiplomasAdapter(ArrayList<DiplomasModel> data, Activity context, int selectedPosition){
        super(context, R.layout.spinner_item,data);
        this.mFilter = new ItemFilter();
        // Both fields start as the same list object. Filtering replaces only filteredData, so
        // originalData keeps the full list.
        this.filteredData = data;
        this.originalData = data;
        mContext = context;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Count and items come from filteredData, so the rows on screen follow the last filter result
     * rather than the list held by the superclass.
     */
    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public DiplomasModel getItem(int position) {
        return filteredData.get(position);
    }

    private class ViewHolder {
        TextView txtName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DiplomasModel data = getItem(position);

        // Get the inflater and inflate the XML layout for each item
        final ViewHolder holder = new ViewHolder();
        // A new row view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.diplomas_items, parent,false);

        holder.txtName = (TextView) view.findViewById(R.id.diplomasTxt);
        // The row's model is stored as a tag under the deleted_key resource ID, so the click
        // handler can read the item back from the tapped view.
        holder.txtName.setTag(R.string.deleted_key, data);
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiplomasModel data = (DiplomasModel) view.getTag(R.string.deleted_key);
                Intent ii = new Intent();
                ii.putExtra("diplome_model",data);
                // selectedPosition is the constructor value, returned unchanged together with the
                // chosen item.
                ii.putExtra("selectedPosition",selectedPosition);
                mContext.setResult(Activity.RESULT_OK, ii);
                mContext.finish();
            }
        });

        holder.txtName.setText(data.getName());
        // Return the completed view to render on screen
        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    // Filter Class
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test, so the query "lic" keeps "Licence".
            // An empty query matches every name. The constraint must not be null.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final List<DiplomasModel> fullList = originalData;
            int count = fullList.size();
            final ArrayList<DiplomasModel> nData = new ArrayList<>(count);

            DiplomasModel filterableString ;

            for (int i = 0; i < count; i++) {
                filterableString = fullList.get(i);
                if (filterableString.getName().toLowerCase().contains(filterString)) {
                    nData.add(fullList.get(i));
                }
            }
            results.values = nData;
            results.count = nData.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is always the ArrayList built in performFiltering, so this cast
            // holds.
            filteredData = (ArrayList<DiplomasModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
