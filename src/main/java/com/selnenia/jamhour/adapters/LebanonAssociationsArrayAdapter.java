/*
 * Lists association names in a Spinner, building a fresh simple_spinner_dropdown_item row in gray,
 * size 13 text for both the closed view and the drop-down. Names are read by position from the
 * adapter's own reference to the list passed in.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.entities.LebanonAssociations;

import java.util.ArrayList;

public class LebanonAssociationsArrayAdapter extends ArrayAdapter<LebanonAssociations> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<LebanonAssociations> lebanonAssocialtions;

    /**
     * objects is raw-typed and is kept as the association list; ArrayAdapter receives the resource
     * with a text view id of 0.
     */
    public LebanonAssociationsArrayAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.lebanonAssocialtions = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call inflates a new row.
        View view = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        final TextView text = (TextView) view.findViewById(android.R.id.text1);

        text.setTextColor(Color.GRAY);
        // The size is in scaled pixels, the default unit of setTextSize.
        text.setTextSize(13);
        text.setText(lebanonAssocialtions.get(position).getAssociationName());


        return view;
    }
}
