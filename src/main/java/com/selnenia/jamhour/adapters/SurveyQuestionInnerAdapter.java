/*
 * Lists the answer choices of one survey question as radio buttons, in one of two modes chosen by
 * whether a MemberAnswer was passed in. With a saved answer, the choice whose ID matches it is
 * checked and every button is disabled, which gives a read-only view. Without one, the checked
 * state lives in each SurveyAnswer's view_isChecked flag. A tap clears that flag on all answers,
 * sets it on the tapped one and rebinds, so only one choice stays selected. Because the flags sit
 * on the SurveyAnswer objects in the passed list, the selection is visible to anyone else holding
 * that list.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.MemberAnswer;
import com.selnenia.jamhour.data.entities.SurveyAnswer;

import java.util.ArrayList;

public class SurveyQuestionInnerAdapter extends RecyclerView.Adapter<SurveyQuestionInnerAdapter.ViewHolder> {

    private ArrayList<SurveyAnswer> list;
    private MemberAnswer memberAnswer;
    private Activity context;


    public SurveyQuestionInnerAdapter(Activity context, ArrayList<SurveyAnswer> list, MemberAnswer memberAnswer) {
        this.list = list;
        this.context = context;
        this.memberAnswer = memberAnswer;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RadioButton answer;

        public ViewHolder(View v) {
            super(v);
            answer = (RadioButton) v.findViewById(R.id.radio);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int listType) {
        //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sondage_question_inner, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (list.get(position).getAnswer() != null) {
            holder.answer.setText(list.get(position).getAnswer());
        }

        if (memberAnswer != null) {
            if (list.get(position).getAnswerID().equals(memberAnswer.getAnswerId())) {
                holder.answer.setChecked(true);
            } else {
                holder.answer.setChecked(false);
            }
            holder.answer.setEnabled(false);
        } else {
            if (list.get(position).isView_isChecked()) {
                holder.answer.setChecked(true);
            } else {
                holder.answer.setChecked(false);
            }
        }

        holder.answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row from the flags, so the previously checked
                // button unchecks. For example, with A checked among A, B and C, tapping C leaves
                // the flags false, false, true.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setView_isChecked(false);
                }
                holder.answer.setChecked(true);
                list.get(position).setView_isChecked(true);
                notifyDataSetChanged();
            }
        });

        // Makes the row itself clickable with no action, so only the radio button changes the
        // selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
