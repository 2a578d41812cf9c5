/*
 * Feeds a spinner of plain currency strings, drawn in the platform's simple_spinner_dropdown_item
 * layout. getView and getDropDownView both go through createItemView, so the closed spinner and
 * its drop-down share the same gray, size-13 text. A new view is inflated on every call.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CurrencyArrayAdapter extends ArrayAdapter<String> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final ArrayList<String> currencies;

	/**
	 * The raw ArrayList must hold Strings, or the cast when reading an element in createItemView
	 * fails with ClassCastException.
	 */
	public CurrencyArrayAdapter(Context context, int resource, ArrayList objects) {
		super(context, resource, 0, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.currencies = objects;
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

		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setTextColor(Color.GRAY);
		// The single-argument setTextSize reads its value in scaled pixels, so 13 follows the
		// user's font-size setting.
		textView.setTextSize(13);
		textView.setText(currencies.get(position));
		return view;
	}
}
