/*
 * Feeds a spinner of Associations, drawing the closed entry and each drop-down entry from the
 * spinner_item layout with the entry's name in textSpinner. getView and getDropDownView both go
 * through createItemView, which inflates a new view on every call instead of reusing convertView.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Associations;

import java.util.ArrayList;

public class AssociationsArrayAdapter extends ArrayAdapter<Associations> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final ArrayList<Associations> associations;

	/**
	 * The raw ArrayList must hold Associations elements, or createItemView fails with
	 * ClassCastException when it reads the name.
	 */
	public AssociationsArrayAdapter(Context context, int resource, ArrayList objects) {
		// The text view id 0 matters only to ArrayAdapter's own views, which both overrides
		// bypass.
		super(context, resource, 0, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.associations = objects;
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
		final View view = mInflater.inflate(R.layout.spinner_item, parent, false);

		TextView text = (TextView) view.findViewById(R.id.textSpinner);

		text.setText(associations.get(position).getName());
		return view;
	}
}
