/*
 * Shows survey results as a list of question rows, each with a nested list of answers and their
 * percentages. onBindViewHolder sets the question title as given. When the question has answers,
 * it attaches a fresh SurveyResultInnerAdapter with a vertical LinearLayoutManager to the row's
 * inner RecyclerView. Row taps go to the optional listener along with the position and the
 * question.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.SurveyQuestion;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;

import java.util.ArrayList;

public class SurveyResultAdapter extends RecyclerView.Adapter<SurveyResultAdapter.ViewHolder> {

    private ArrayList<SurveyQuestion> list;
    private OnItemClickListener mListener;
    private Activity context;


    /**
     * Defines the SurveyResultAdapter's contract.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, SurveyQuestion item, View v);
    }

    public SurveyResultAdapter(Activity context, ArrayList<SurveyQuestion> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Fields are looked up in row_sondage_result; this adapter never sets description or date.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public TextView date;
        public RecyclerView mInnerRecyclerView;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            date = (TextView) v.findViewById(R.id.date);
            mInnerRecyclerView = (RecyclerView) v.findViewById(R.id.innerRecyclerView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int listType) {
        //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sondage_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.title.setText(list.get(position).getSurveyQuestion());

        // With a null answer list the inner adapter is cleared for this row.
        if (list.get(position).getSurveyAnswers() != null) {

            // A new inner adapter is built on every bind, so the row always reflects the current
            // answers list of its question.
            SurveyResultInnerAdapter adapter = new SurveyResultInnerAdapter(context, list.get(position).getSurveyAnswers());
            holder.mInnerRecyclerView.setNestedScrollingEnabled(false);
            holder.mInnerRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Recycled holders keep their item decorations, so the count check adds the 15-unit
            // spacing only once per inner RecyclerView instead of stacking another copy on each
            // rebind.
            if (holder.mInnerRecyclerView.getItemDecorationCount() == 0) {
                holder.mInnerRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
            }
            holder.mInnerRecyclerView.setAdapter(adapter);
        } else {
            // A question without an answer list clears any inner adapter left on a recycled
            // holder.
            holder.mInnerRecyclerView.setAdapter(null);
        }

        // Reports the position captured at bind time together with the question at that index;
        // nothing happens while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, list.get(position), holder.itemView);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
