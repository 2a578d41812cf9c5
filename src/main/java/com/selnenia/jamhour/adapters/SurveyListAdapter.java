/*
 * Shows surveys in a RecyclerView, one title per row, and reports row taps to a listener set
 * through setOnItemClickListener. The adapter reads the caller's list by position and keeps no
 * copy of it.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Survey;
import com.selnenia.jamhour.utilities.Methods;

import java.util.ArrayList;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<Survey> list;
    private OnItemClickListener mListener;

    /**
     * Receives the position bound to the tapped row, its Survey and the row view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Survey surveyModel, View view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewHolder of Adapter
         */
        // init the item view's
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public SurveyListAdapter(Activity context, ArrayList<Survey> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SurveyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_sondage, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The title goes through Methods.removeHtmlTags before it is put into the plain TextView.
        viewHolder.title.setText(Methods.removeHtmlTags(list.get(position).getSurveyTitle()));

        // The listener field is read at tap time, so a listener set after binding still applies,
        // and taps are ignored while it is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // position is the value captured when the row was bound, not re-read at tap
                    // time.
                    mListener.onItemClick(position, list.get(position), viewHolder.itemView);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
