/*
 * Shows associations as RecyclerView rows with a logo, a tag-stripped name and a description. Like
 * the other list adapters, it keeps the full list in allObjects and the shown subset in
 * visibleObjects. setFilter rebuilds visibleObjects from allObjects by a case-insensitive
 * substring match on the name. notifyAdapter appends a further batch to visibleObjects without
 * testing it against any query. Taps on the row's root layout call onItemListener with the
 * position, the association and the row view.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Association;
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AssociationAdapter extends RecyclerView.Adapter<AssociationAdapter.ViewHolder> {

	/**
	 * The caller's list, only read here, as the source for setFilter.
	 */
	private ArrayList<Association> allObjects;
	private List<Association> visibleObjects;
	private Activity context;
	private onItemListener listener;

	public AssociationAdapter(Activity context, ArrayList<Association> allObjects) {
		this.allObjects = allObjects;
		this.visibleObjects = new ArrayList<>();
		this.visibleObjects.addAll(allObjects);
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with false gives the row the RecyclerView's layout params without
		// attaching it, because RecyclerView attaches rows itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_association, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		//SET DATA
		viewHolder.title.setText(Methods.removeHtmlTags(visibleObjects.get(position).getAssociationName()));
		// The address goes into the date view, which the next step hides on every bind.
		viewHolder.date.setText(visibleObjects.get(position).getAssociationAddress());
		viewHolder.description.setText(Methods.removeHtmlTags(visibleObjects.get(position).getAssociationDescription()));

		//DATES LAYOUT
		viewHolder.date.setVisibility(View.GONE);

		//IMAGE
		Picasso.get().load(visibleObjects.get(position).getAssociationLogo()).placeholder(R.drawable.default_big_rect).into(viewHolder.image);

		//BINDING
		viewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(position, visibleObjects.get(position), viewHolder.itemView);
			}
		});
	}

	@Override
	public int getItemCount() {
		return visibleObjects.size();
	}

	public void setOnItemClickListener(onItemListener listener) {
		this.listener = listener;
	}

	public void setFilter(String searchQuery) {

		visibleObjects = new ArrayList<>();
		// Both sides are lower-cased, so "club" matches "Tennis CLUB". An empty query restores
		// every association, and searchQuery must not be null.
		searchQuery = searchQuery.toString().toLowerCase();

		// Filtering
		for (Association item : allObjects) {
			if (item.getAssociationName().toLowerCase().contains(searchQuery))
				visibleObjects.add(item);
		}

		notifyDataSetChanged();
	}

	/**
	 * Appends to visibleObjects only. allObjects is the caller's own list, which
	 * AssociationActivity has already extended with the same batch.
	 */
	public void notifyAdapter(ArrayList<Association> newArray) {
		for (Association item : newArray) {
			// Items are appended after the current visible rows, so the new batch shows at the end
			// of the list.
			visibleObjects.add(item);
		}

		notifyDataSetChanged();
	}

	/********************************************************************************
	 * INNER CLASSES ****************************************************************/

	public interface onItemListener {
		/**
		 * The view argument is the row's itemView, not the root layout that was tapped.
		 */
		void onItemClick(int position, Association object, View view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;
		public TextView title;
		public TextView date;
		public TextView price;
		public TextView description;
		public Button attendee;
		public LinearLayout root;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			//VIEWS
			root = (LinearLayout) itemLayoutView.findViewById(R.id.root);
			title = (TextView) itemLayoutView.findViewById(R.id.title);
			date = (TextView) itemLayoutView.findViewById(R.id.date);
			price = (TextView) itemLayoutView.findViewById(R.id.price);
			description = (TextView) itemLayoutView.findViewById(R.id.description);
			attendee = (Button) itemLayoutView.findViewById(R.id.attendee);
			image = (ImageView) itemLayoutView.findViewById(R.id.image);
		}

	}
}
