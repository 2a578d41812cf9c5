/*
 * Spinner adapter that shows the name of each university in a list. The closed spinner and its
 * dropdown are both drawn by one helper using the platform's dropdown item layout.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.UniversitiesModel;

import java.util.ArrayList;

public class UniversitiesArrayAdapter extends ArrayAdapter<UniversitiesModel> {

    private final LayoutInflater mInflater;
    private final ArrayList<UniversitiesModel> universitiesArray;
    private final Context mContext;

    public UniversitiesArrayAdapter(Context context, int resource, ArrayList universitiesArray) {
        super(context, resource, 0, universitiesArray);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The same list given to the superclass is kept here to look up names by position.
        this.universitiesArray = universitiesArray;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Inflates a fresh view on every call rather than reusing convertView, and shows only the
     * entry's name.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView universityText = view.findViewById(android.R.id.text1);
        universityText.setText(universitiesArray.get(position).getName());
        return view;
    }

}
