/*
 * Spinner adapter that shows each string of a list of years in gray at text size 13. The closed
 * spinner and its dropdown share one helper that inflates the platform dropdown item layout for
 * every entry.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.CompaniesModel;

import java.util.ArrayList;

public class YearsArrayAdapter extends ArrayAdapter<CompaniesModel> {

    private final LayoutInflater mInflater;
    private final ArrayList<String> yearArray;
    private final Context mContext;

    public YearsArrayAdapter(Context context, int resource, ArrayList yearArray) {
        super(context, resource, 0, yearArray);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Entries are read from this string list by position, not through the superclass item
        // type.
        this.yearArray = yearArray;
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
     * Inflates a new view on each call, ignoring convertView; the gray color and size 13 (scaled
     * pixels for setTextSize) apply to both the closed and dropdown views.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView yearText = view.findViewById(android.R.id.text1);
        yearText.setTextColor(Color.GRAY);
        yearText.setTextSize(13);
        yearText.setText(yearArray.get(position));
        return view;
    }

}
