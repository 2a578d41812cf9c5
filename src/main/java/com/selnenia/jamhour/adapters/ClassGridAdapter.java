/*
 * Lists members as grid cells with a picture and a tag-stripped name, keeping the full list in
 * allObjects and the shown subset in visibleObjects. setFilter rebuilds visibleObjects by a
 * case-insensitive substring match on the member name, and onBindViewHolder and getItemCount read
 * only that subset. A tap on a cell passes the bound member to OnItemClickListener when one is
 * set.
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
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ClassGridAdapter extends RecyclerView.Adapter<ClassGridAdapter.ViewHolder> {

	/**
	 * The caller's list, only read here, as the source for each filter pass.
	 */
	private ArrayList<Member> allObjects;
	private List<Member> visibleObjects;
	private Activity context;
	private OnItemClickListener onItemClickListener;

	public ClassGridAdapter(Activity context, ArrayList<Member> allObjects) {
		this.allObjects = allObjects;
		this.visibleObjects = new ArrayList<>();
		this.visibleObjects.addAll(allObjects);
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	/**
	 * The picture is loaded into imgViewIcon, only when the path is non-null and non-empty.
	 * Otherwise any pending load is cancelled and the view is cleared.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		//IMAGE
		if (visibleObjects.get(position).getMemberImage() != null && !visibleObjects.get(position).getMemberImage().equals("")) {
			Picasso.get().load(visibleObjects.get(position).getMemberImage()).placeholder(R.drawable.default_big_rect).into(holder.imgViewIcon);
		} else {
			Picasso.get().cancelRequest(holder.imgViewIcon);
			// Cleared rather than left as is, so a recycled cell does not keep another member's
			// picture; no default image is set here.
			holder.imgViewIcon.setImageDrawable(null);
		}

		//SET DATA
		holder.name.setText(Methods.removeHtmlTags(visibleObjects.get(position).getMemberName()));

		//BIND
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Looks the member up in visibleObjects at click time, by the position
					// captured at bind.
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
		// Both sides are lower-cased, so "ab" matches "ABc". An empty query shows every member,
		// and searchQuery must not be null.
		searchQuery = searchQuery.toString().toLowerCase();

		// Filtering
		for (Member member : allObjects) {
			if (member.getMemberName().toLowerCase().contains(searchQuery))
				visibleObjects.add(member);
		}

		// A full refresh, since the filter can change any cell.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/********************************************************************************
	 * INNER CLASSES ****************************************************************/

	public interface OnItemClickListener {
		void onItemClicked(Member member);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Found under the image id; onBindViewHolder loads the picture into this view.
		 */
		public ImageView imgViewIcon;
		public  ImageView icon_view;
		private TextView name;
		private TextView promotion;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			//VIEWS
			imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.image);
			icon_view = (ImageView) itemLayoutView.findViewById(R.id.icon_view);
			name = (TextView) itemLayoutView.findViewById(R.id.name);
			promotion = (TextView) itemLayoutView.findViewById(R.id.promotion);
		}

	}
}
