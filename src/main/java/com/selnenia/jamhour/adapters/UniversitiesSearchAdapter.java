/*
 * Lists universities in the picker screen with a text filter and returns the tapped one to the
 * calling activity. The filter builds a new list from the full data, and getCount and getItem read
 * only that filtered list. A tap puts the model and the position it was given into the result
 * intent and finishes the activity.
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
import com.selnenia.jamhour.data.UniversitiesModel;

import java.util.ArrayList;
import java.util.List;

public class UniversitiesSearchAdapter extends ArrayAdapter<UniversitiesModel> implements Filterable {
    ItemFilter mFilter = new ItemFilter();
    private List<UniversitiesModel> originalData;
    /**
     * Starts as the full list and is replaced by each filter result; all counts and lookups go
     * through it.
     */
    private List<UniversitiesModel> filteredData;
    /**
     * Row position passed in by the caller and returned unchanged with the result, so the caller
     * knows which row the choice belongs to.
     */
    private int selectedPosition;
    Activity mContext;

    public UniversitiesSearchAdapter(ArrayList<UniversitiesModel> uni, Activity context, int selectedPosition) {
        super(context, R.layout.spinner_item, uni);
        originalData = uni;
        filteredData = uni;
        this.selectedPosition = selectedPosition;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public UniversitiesModel getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UniversitiesModel uniModel = getItem(position);
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.diplomas_items, parent, false);
        viewHolder.txtName = (TextView) view.findViewById(R.id.diplomasTxt);
        // The model is stored on the view as a tag so the click handler reads the entry that was
        // bound, not one looked up by position.
        viewHolder.txtName.setTag(R.string.deleted_key, uniModel);
        viewHolder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UniversitiesModel model = (UniversitiesModel) view.getTag(R.string.deleted_key);

                Intent intent = new Intent();
                intent.putExtra("uni_model", model);
                intent.putExtra("selectedPosition", selectedPosition);
                // Returns RESULT_OK with extras "uni_model" and "selectedPosition", then closes
                // the picker.
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });
        viewHolder.txtName.setText(uniModel.getName());

        return view;
    }

    private class ViewHolder {
        TextView txtName;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Case-insensitive substring match against the full list, never against earlier filter
            // results; "ac" keeps "Central Academy", and an empty constraint keeps every entry.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<UniversitiesModel> list = originalData;

            int count = list.size();
            final ArrayList<UniversitiesModel> nlist = new ArrayList<>(count);

            UniversitiesModel filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.getName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the visible list with the filter result and redraws it.
            filteredData = (ArrayList<UniversitiesModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
