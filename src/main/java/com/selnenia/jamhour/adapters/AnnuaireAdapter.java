/*
 * Lists members in a RecyclerView by photo and name, keeping the full list in allObjects and the
 * shown subset in visibleObjects. setFilter rebuilds visibleObjects from allObjects by a
 * case-insensitive substring match on the member name. No query is stored and there is no paging
 * method, so the filter lasts only until the next setFilter call. Each bound row forwards taps to
 * onItemClickedListener when one is set.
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
import com.selnenia.jamhour.data.entities.Member;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AnnuaireAdapter extends RecyclerView.Adapter<AnnuaireAdapter.ViewHolder> {

	/**
	 * Kept as passed and only read, as the source for every filter pass.
	 */
	private ArrayList<Member> allObjects;
	/**
	 * Replaced wholesale by setFilter; getItemCount and onBindViewHolder read only this list.
	 */
	private ArrayList<Member> visibleObjects;
	private Activity context;
	private onItemClickedListener onItemClickedListener;

	public AnnuaireAdapter(Activity context, ArrayList<Member> allObjects) {
		this.allObjects = allObjects;
		this.visibleObjects = new ArrayList<>();
		this.visibleObjects.addAll(allObjects);
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_annuaire, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	/**
	 * Picasso is only called when the image path is non-null and non-empty. Otherwise any pending
	 * load for the holder's image view is cancelled and the default image is shown.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		//ADD IMAGE
		if (visibleObjects.get(position).getMemberImage() != null && !visibleObjects.get(position).getMemberImage().equals(""))
			Picasso.get().load(visibleObjects.get(position).getMemberImage()).placeholder(R.drawable.default_big_rect).into(holder.icon_view);
		else {
			Picasso.get().cancelRequest(holder.icon_view);
			// Holders are recycled, so without the cancel and reset a row for a member with no
			// photo could keep or receive another member's picture.
			holder.icon_view.setImageResource(R.drawable.default_big_rect);
		}

		//SET CLICK
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickedListener != null)
					onItemClickedListener.onItemClicked(visibleObjects.get(position));
			}
		});

		//SET DATA
		holder.name.setText(visibleObjects.get(position).getMemberName());
	}

	public void setOnItemClickedListener(onItemClickedListener listener) {
		this.onItemClickedListener = listener;
	}

	public void setFilter(String searchQuery) {

		visibleObjects = new ArrayList<>();
		// Both sides are lower-cased, so "ab" matches "ABc". An empty query restores every member,
		// and searchQuery must not be null.
		searchQuery = searchQuery.toString().toLowerCase();

		// Filtering
		for (Member member : allObjects) {
			if (member.getMemberName().toLowerCase().contains(searchQuery))
				visibleObjects.add(member);
		}

		// A full refresh, since rows may change at any position.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return visibleObjects.size();
	}

	/********************************************************************************
	 * INNER CLASSES ****************************************************************/

	public interface onItemClickedListener {
		void onItemClicked(Member member);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public  ImageView icon_view;
		private TextView name;
		private TextView date;
		private TextView work;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			//VIEWS
			icon_view = (ImageView) itemLayoutView.findViewById(R.id.img_thumbnail);
			name = (TextView) itemLayoutView.findViewById(R.id.name);
			date = (TextView) itemLayoutView.findViewById(R.id.date);
			work = (TextView) itemLayoutView.findViewById(R.id.work);
		}

	}
}
