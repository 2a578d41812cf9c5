/*
 * Feeds a spinner of CompaniesModel entries, showing each getName in the platform's
 * simple_spinner_dropdown_item layout. getView and getDropDownView both go through createItemView,
 * so closed and drop-down entries match. A new view is inflated on every call.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.data.CompaniesModel;

import java.util.ArrayList;

public class CompaniesArrayAdapter extends ArrayAdapter<CompaniesModel> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final ArrayList<CompaniesModel> companiesArray;

	/**
	 * The raw ArrayList must hold CompaniesModel elements, or the cast in createItemView fails
	 * with ClassCastException.
	 */
	public CompaniesArrayAdapter(Context context, int resource, ArrayList companiesArray) {
		// Passing 0 as the text view id only affects ArrayAdapter's own views, which both
		// overrides replace.
		super(context, resource, 0, companiesArray);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.companiesArray = companiesArray;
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

		TextView text = (TextView) view.findViewById(android.R.id.text1);

		text.setText(companiesArray.get(position).getName());
		return view;
	}
}
