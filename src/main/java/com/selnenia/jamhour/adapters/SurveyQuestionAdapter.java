/*
 * Shows a survey as a list of question rows followed by one extra footer row that holds a vote
 * button. getItemCount adds one slot past the questions, and getItemViewType maps that last
 * position to the footer, which onCreateViewHolder inflates with its own layout and holder. Each
 * question row builds a nested SurveyQuestionInnerAdapter over its answers and passes it the
 * member's saved answer for that question, if there is one. A non-empty memberAnswers list both
 * locks the inner answer choices and disables and greys the vote button. Taps reach the listeners
 * set through setOnItemClickListener and setVoteListener, and do nothing while a listener is null.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.MemberAnswer;
import com.selnenia.jamhour.data.entities.SurveyQuestion;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.CustomLinearLayoutManager;

import java.util.ArrayList;

public class SurveyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private ArrayList<SurveyQuestion> list;
    private ArrayList<MemberAnswer> memberAnswers;
    private OnItemClickListener mListener;
    private onVoteListener mVoteListener;
    private Activity context;

    /**
     * Defines the SurveyQuestionAdapter's contract.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, SurveyQuestion item, View v);
    }

    /**
     * Fired when the footer's vote button is tapped; it carries no arguments.
     */
    public interface onVoteListener {
        void onVoteListener();
    }

    /**
     * When memberAnswers is non-empty each question shows the answer that names it. Null or empty
     * leaves the answers selectable and the vote button enabled.
     */
    public SurveyQuestionAdapter(Activity context, ArrayList<SurveyQuestion> list, ArrayList<MemberAnswer> memberAnswers) {
        this.list = list;
        this.context = context;
        this.memberAnswers = memberAnswers;
    }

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

    /**
     * Holder for the footer row, which holds only the vote button.
     */
    public class ViewHolder_FOOTER extends RecyclerView.ViewHolder {

        public Button btnVote;

        public ViewHolder_FOOTER(View v) {
            super(v);
            btnVote = (Button) v.findViewById(R.id.vote);
        }
    }

    /**
     * Holder for question rows; the inner RecyclerView hosts the answer choices for that question.
     */
    public class ViewHolder_ITEM extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;
        public TextView date;
        public RecyclerView mInnerRecyclerView;

        public ViewHolder_ITEM(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            date = (TextView) v.findViewById(R.id.date);
            mInnerRecyclerView = (RecyclerView) v.findViewById(R.id.innerRecyclerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sondage_question, parent, false);
            viewHolder = new ViewHolder_ITEM(v);
        } else if (viewType == TYPE_FOOTER) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sondage_footer_btn, parent, false);
            viewHolder = new ViewHolder_FOOTER(v);
        } else {
            // Reached only when the view type is neither TYPE_ITEM nor TYPE_FOOTER.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder_ITEM) {

            ViewHolder_ITEM viewHolder = (ViewHolder_ITEM) holder;

            viewHolder.title.setText(Methods.removeHtmlTags(list.get(position).getSurveyQuestion()));
            // The row layout also has description and date views; they are hidden so that only the
            // question title shows.
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.date.setVisibility(View.GONE);

            if (list.get(position).getSurveyAnswers() != null) {

                MemberAnswer memberAnswer = null;
                // The saved answer is the one that names this question. Without saved answers, null
                // is passed so the inner list stays selectable.
                if (memberAnswers != null && memberAnswers.size() != 0) {
                    // If several saved answers name the same question, the last match wins, e.g.
                    // saved answers for questions 3, 5, 3 leave the second answer for question 3.
                    for (MemberAnswer answer : memberAnswers)
                        if (answer.getQuestionId() != null && answer.getQuestionId().equals(list.get(position).getSurveyQuestionID()))
                            memberAnswer = answer;
                }

                // A new inner adapter and layout manager are created on every bind; turning nested
                // scrolling off keeps the answers scrolling as part of the outer list.
                SurveyQuestionInnerAdapter adapter = new SurveyQuestionInnerAdapter(context, list.get(position).getSurveyAnswers(), memberAnswer);
                viewHolder.mInnerRecyclerView.setNestedScrollingEnabled(false);
                CustomLinearLayoutManager layoutManagerInt = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                viewHolder.mInnerRecyclerView.setLayoutManager(layoutManagerInt);
                viewHolder.mInnerRecyclerView.setAdapter(adapter);
            } else {
                // Clears any inner adapter that a recycled holder still carries from another
                // question.
                viewHolder.mInnerRecyclerView.setAdapter(null);
            }

            // The listener reports the position captured at bind time, along with the question at
            // that index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, list.get(position), holder.itemView);
                    }
                }
            });

        } else if (holder instanceof ViewHolder_FOOTER) {
            ViewHolder_FOOTER viewHolder = (ViewHolder_FOOTER) holder;

            viewHolder.btnVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVoteListener != null) {
                        mVoteListener.onVoteListener();
                    }
                }
            });

            // Voting is disabled only when saved answers exist; the grey background below follows
            // from the button being disabled.
            if (memberAnswers != null && memberAnswers.size() != 0) {
                viewHolder.btnVote.setEnabled(false);
            }

            if (!viewHolder.btnVote.isEnabled()) {
                viewHolder.btnVote.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_button_rounded));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The position just past the last question is the footer, e.g. position 3 for a
        // three-question list. The +1 in getItemCount makes that position exist, so an empty list
        // still shows the footer at position 0.
        if (position == list.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    public void setOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setVoteListener(onVoteListener mVoteListener) {
        this.mVoteListener = mVoteListener;
    }
}
