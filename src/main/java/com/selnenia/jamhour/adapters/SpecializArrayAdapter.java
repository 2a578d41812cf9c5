/*
 * Spinner adapter that shows each SpecializModel by its name, using the platform's simple dropdown
 * row for both the closed spinner and its open list.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.SpecializModel;

import java.util.ArrayList;

public class SpecializArrayAdapter extends ArrayAdapter<SpecializModel> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<SpecializModel> specializArray;

    /**
     * The raw list is kept as specializArray and read by position in createItemView; resource and
     * 0 go only to the superclass.
     */
    public SpecializArrayAdapter(final Context context, final int resource, final ArrayList objects) {
        super(context, resource,0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        specializArray = objects;
    }

    @Override
    public View getDropDownView(final int position, View view, final ViewGroup parent) {
        return createItemView(position, view, parent);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        return createItemView(position, view, parent);
    }

    /**
     * Inflates a new row on each call, ignoring the view passed in, and puts the model's getName()
     * into android.R.id.text1.
     */
    private View createItemView(final int position, View view, final ViewGroup parent) {
        view = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        ((TextView)view.findViewById(android.R.id.text1)).setText(specializArray.get(position).getName()); return view;
    }

}
