/*
 * Feeds a spinner of Civilities, showing each entry's getCivilite text in the platform's
 * simple_spinner_dropdown_item layout. getView and getDropDownView both use createItemView, so the
 * closed spinner and its drop-down look the same. A new view is inflated on every call.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.entities.Civilities;

import java.util.ArrayList;

public class CivilitiesArrayAdapter extends ArrayAdapter<Civilities> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final ArrayList<Civilities> civilities;

	/**
	 * The raw ArrayList must hold Civilities elements, or the element cast in createItemView fails
	 * with ClassCastException.
	 */
	public CivilitiesArrayAdapter(Context context, int resource, ArrayList objects) {
		super(context, resource, 0, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.civilities = objects;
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
		final View view = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

		// text1 is the TextView id that the platform's simple_spinner_dropdown_item layout
		// provides.
		TextView text = (TextView) view.findViewById(android.R.id.text1);

		text.setText(civilities.get(position).getCivilite());
		return view;
	}
}
