/*
 * Backs a RecyclerView of albums with two lists: allObjects, the full data, and visibleObjects,
 * the subset shown on screen. setFilter rebuilds visibleObjects from allObjects by a
 * case-insensitive substring match on the album title. It also stores the lowered query in
 * filterText, so notifyAdapter can apply the same test to later pages. onBindViewHolder reads only
 * visibleObjects. It loads the album image through Picasso and shows the tag-stripped title and
 * formatted date. Taps go to the registered OnItemClickListener, if one is set.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Holds the caller's list by reference, so clearData empties that list as well.
	 */
	private List<AlbumItem> allObjects;
	/**
	 * Starts as a copy of allObjects; setFilter replaces it with a new list, and getItemCount and
	 * onBindViewHolder read only this one.
	 */
	private List<AlbumItem> visibleObjects;
	private Activity context;
	private OnItemClickListener onItemClickListener;
	/**
	 * The last query, lower-cased. It stays null until setFilter is first called, and
	 * notifyAdapter treats null as no filter.
	 */
	private String filterText;

	public AlbumAdapter(Activity context, ArrayList<AlbumItem> allObjects) {
		this.allObjects = allObjects;
		this.visibleObjects = new ArrayList<>();
		this.visibleObjects.addAll(allObjects);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rappel_view, null);
		final ViewHolder_Album holder = new ViewHolder_Album(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holderGeneral, int position) {

		ViewHolder_Album holder = (ViewHolder_Album) holderGeneral;
		AlbumItem item = visibleObjects.get(position);

		//Image
		Picasso.get().load(item.getAlbumImage()).placeholder(R.drawable.default_big_rect).into(holder.imgViewIcon);
		//Title
		holder.title.setText(Methods.removeHtmlTags(item.getAlbumTitle()));
		//Date
		holder.date.setText(Methods.formatDate2(item.getDate()));

		//BIND : : Actions
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Looks the album up in visibleObjects at click time, by the position captured
					// when the row was bound.
					onItemClickListener.onItemClicked(visibleObjects.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return visibleObjects.size();
	}

	public void setFilter(String searchQuery) {

		visibleObjects = new ArrayList<>();
		// The title is lowered too, so "Jazz" becomes "jazz" and matches "Live JAZZ night". An
		// empty query matches every title, and searchQuery must not be null.
		searchQuery = searchQuery.toString().toLowerCase();
		filterText = searchQuery;

		// Filtering
		for (AlbumItem item : allObjects) {
			if (item.getAlbumTitle().toLowerCase().contains(searchQuery))
				visibleObjects.add(item);
		}

		// A full refresh, because the filter can add or remove rows at any position.
		notifyDataSetChanged();
	}

	public void clearData() {
		// Clears the caller's list too, since allObjects is that same object.
		allObjects.clear();
		visibleObjects.clear();
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Shows a further page. The caller has already appended it to allObjects; only its albums that
	 * match the active filter are added to visibleObjects.
	 */
	public void notifyAdapter(ArrayList<AlbumItem> newArray) {
		for (AlbumItem item : newArray) {
			if (filterText == null || item.getAlbumTitle().toLowerCase().contains(filterText))
				visibleObjects.add(item);
		}

		notifyDataSetChanged();
	}

	/********************************************************************************
	 * INNER CLASSES ****************************************************************/

	public interface OnItemClickListener {
		void onItemClicked(AlbumItem item);
	}


	public class ViewHolder_Album extends RecyclerView.ViewHolder {

		public ImageView imgViewIcon;
		public TextView title;
		public TextView date;

		public ViewHolder_Album(View itemLayoutView) {
			super(itemLayoutView);

			//VIEWS
			imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.img_thumbnail);
			title = (TextView) itemLayoutView.findViewById(R.id.title);
			date = (TextView) itemLayoutView.findViewById(R.id.date);
		}

	}
}
