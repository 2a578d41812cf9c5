/*
 * Spinner adapter that shows the name of each EstablishmentsModel. The closed spinner view and
 * every dropdown row both come from createItemView, which uses the platform
 * simple_spinner_dropdown_item layout.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.EstablishmentsModel;

import java.util.ArrayList;

public class EstablishmentsArrayAdapter extends ArrayAdapter<EstablishmentsModel> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<EstablishmentsModel> establishmentsArray;

    /**
     * The raw ArrayList goes to the superclass and is also kept as establishmentsArray, and both
     * are indexed by the same position. The resource argument does not shape the views built here.
     */
    public EstablishmentsArrayAdapter(Context context, int resource, ArrayList domains){
        super(context, resource, 0, domains);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        establishmentsArray = domains;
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

        // A new view is inflated on each call, so convertView is not reused; the name goes into
        // the layout's text1 view.
        View view = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView t = (TextView) view.findViewById(android.R.id.text1);
        t.setText(establishmentsArray.get(position).getName());
        return view;
    }
}
