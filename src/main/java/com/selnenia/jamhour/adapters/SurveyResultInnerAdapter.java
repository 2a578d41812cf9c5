/*
 * Lists one question's answers, each with a progress bar and a percentage label. Each bind writes
 * the answer text, sets the bar to getPercentage() and shows the same number followed by a percent
 * sign. Taps go to an OnItemClickListener, set through setOnItemClickListener, only when one is
 * set.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.SurveyAnswer;

import java.util.ArrayList;

public class SurveyResultInnerAdapter extends RecyclerView.Adapter<SurveyResultInnerAdapter.ViewHolder> {

    private ArrayList<SurveyAnswer> list;
    private OnItemClickListener mListener;
    private Activity context;


    /**
     * Defines the SurveyResultInnerAdapter's contract.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, SurveyAnswer item, View v);
    }

    public SurveyResultInnerAdapter(Activity context, ArrayList<SurveyAnswer> list) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView answer;
        /**
         * The label that shows the percentage as text next to the bar.
         */
        private TextView percentage_value;
        private ProgressBar percentage;

        public ViewHolder(View v) {
            super(v);
            answer = (TextView) v.findViewById(R.id.answer);
            percentage = (ProgressBar) v.findViewById(R.id.progressBarYES);
            percentage_value = (TextView) v.findViewById(R.id.percentage);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int listType) {
        //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sondage_result_inner, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position captured at bind time and the answer at that index.
                    mListener.onItemClick(position, list.get(position), holder.itemView);
                }
            }
        });

        holder.answer.setText(list.get(position).getAnswer());
        // One integer drives both the bar and the label, e.g. 42 gives progress 42 and the text
        // "42%".
        holder.percentage.setProgress(list.get(position).getPercentage());
        holder.percentage_value.setText(list.get(position).getPercentage() + "%");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
