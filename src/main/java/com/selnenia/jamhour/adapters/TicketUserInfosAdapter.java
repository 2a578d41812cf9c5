/*
 * Turns a list of per-ticket attendee records into an editable form list with one purchase section
 * at the end. getItemViewType marks the last list position as the purchase row and every other
 * position as a form row. onCreateViewHolder and onBindViewHolder both branch on that type. Typing
 * in a form row writes straight back into the TicketUserInfo objects held in the list passed to
 * the constructor, so whoever owns that list sees the entered values. Each row expands or
 * collapses in place, with a shared arrow rotation.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.TicketUserInfo;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TicketUserInfosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied; edits in the forms mutate its elements, and its
     * last element only reserves the purchase row's slot.
     */
    private ArrayList<TicketUserInfo> ticketUserInfosArray;
    /**
     * Loaded once in the constructor and reused by every row's arrow.
     */
    Animation expandAnimation, collapseAnimation;

    /**
     * Callers pass the state after the toggle, so a row that has just opened plays the expand
     * rotation and a row that has just closed plays the collapse rotation.
     */
    private void animateArrow(View v, boolean shouldExpand) {
        if (shouldExpand) {
            v.startAnimation(expandAnimation);
        } else {
            v.startAnimation(collapseAnimation);
        }
    }

    private Activity context;

    public TicketUserInfosAdapter(Activity context, ArrayList<TicketUserInfo> ticketUserInfoList) {

        this.context = context;
        this.ticketUserInfosArray = ticketUserInfoList;

        // Loading needs the Activity as a Context, which is why the animations are built here
        // rather than at field declaration.
        expandAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation_expand);
        collapseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation_collapse);
    }

    @Override
    public int getItemViewType(int position) {

        // The last row is the purchase section, all others are per-ticket user forms
        if (position == (ticketUserInfosArray.size() - 1)){
            // Example: with three list entries, positions 0 and 1 return 0 (forms) and position 2
            // returns 1. An empty list yields no positions, so neither branch is reached.
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        switch (viewType){
            case 0:
                // Type 0 matches the form layout that ViewHolder1 looks up by id; type 1 matches
                // the purchase layout for ViewHolder2.
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_user_info, parent, false);
                RecyclerView.ViewHolder vh = new ViewHolder1(layoutView);
                return vh;

            case 1:
                View layoutView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.acheter_user_info, parent, false);
                ViewHolder2 vh2 = new ViewHolder2(layoutView2);
                return vh2;

            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Type 0 binds attendee data; type 1 only wires the expand toggle and reads nothing from
        // the list.
        switch (holder.getItemViewType()){
            case 0:
                final ViewHolder1 holder1 = (ViewHolder1) holder;

                // The same object is later mutated by this row's text watchers, so it must stay in
                // the list for the edits to persist.
                final TicketUserInfo userInfo = ticketUserInfosArray.get(position);
                // The watchers are added on the first bind only and write into the row's current
                // attendee, so a recycled row never writes into the attendee it showed before.
                final boolean firstBind = holder1.info == null;
                holder1.info = userInfo;

                holder1.ticketNameTxt.setText(userInfo.getTicketName());
                // On the first bind the text is set before this watcher is attached, so the initial
                // fill does not fire it; on a later bind it writes the same text back.
                holder1.firstnameTxt.setText(userInfo.getFirstName());
                if (firstBind) holder1.firstnameTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reads holder1.info when the text changes, not the record captured when
                        // the watcher was created, so the edit lands on whichever attendee the row
                        // now shows.
                        holder1.info.setFirstName(s.toString());
                    }
                });
                holder1.lastnameTxt.setText(userInfo.getLastName());
                if (firstBind) holder1.lastnameTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        holder1.info.setLastName(s.toString());
                    }
                });
                holder1.phoneTxt.setText(userInfo.getMobile());
                if (firstBind) holder1.phoneTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        holder1.info.setMobile(s.toString());
                    }
                });
                // The promotion field uses the same pattern as the name fields: fill first, then
                // on the first bind attach a watcher that copies every change into the record.
                holder1.promotionTxt.setText(userInfo.getPromotionId());
                if (firstBind) holder1.promotionTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        holder1.info.setPromotionId(s.toString());
                    }
                });
                holder1.emailTxt.setText(userInfo.getEmail());
                if (firstBind) holder1.emailTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        holder1.info.setEmail(s.toString());
                    }
                });

                // Replaced on every bind, so a row never holds more than one click listener. The
                // expanded state lives in the ExpandableLayout view, not in the attendee record.
                holder1.mainRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (holder1.expAct.isExpanded()) {
                            holder1.expAct.collapse();
                        } else {
                            holder1.expAct.expand();
                        }

                        // Called after expand() or collapse(), so isExpanded() already reports the
                        // new state.
                        animateArrow(holder1.arrow_image_act, holder1.expAct.isExpanded());

                    }
                });

                break;

            case 1:
                final ViewHolder2 holder2 = (ViewHolder2) holder;

                // The purchase row has no record of its own; its only behaviour is opening and
                // closing its section.
                holder2.acheterRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (holder2.expAcheter.isExpanded()) {
                            holder2.expAcheter.collapse();
                        } else {
                            holder2.expAcheter.expand();
                        }

                        animateArrow(holder2.arrow_image_act, holder2.expAcheter.isExpanded());

                    }
                });

                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the purchase row, because that row occupies the last list entry.
        return ticketUserInfosArray.size();
    }

    /**
     * Caches the form's views so they are looked up once per inflated row and not on every bind.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        public TextView ticketNameTxt;
        /**
         * Starts null on each new holder. The first bind uses that null to attach the text
         * watchers exactly once, then keeps this pointing at the row's current attendee.
         */
        TicketUserInfo info;
        EditText firstnameTxt, lastnameTxt, promotionTxt, phoneTxt, emailTxt;
        RelativeLayout mainRel;
        ExpandableLayout expAct;
        ImageView arrow_image_act;

        public ViewHolder1(View itemView) {
            super(itemView);

            mainRel = itemView.findViewById(R.id.mainRel);
            ticketNameTxt = itemView.findViewById(R.id.ticketNameTxt);
            expAct = itemView.findViewById(R.id.expAct);
            firstnameTxt = itemView.findViewById(R.id.firstnameTxt);
            lastnameTxt = itemView.findViewById(R.id.lastnameTxt);
            promotionTxt = itemView.findViewById(R.id.promotionTxt);
            phoneTxt = itemView.findViewById(R.id.phoneTxt);
            emailTxt = itemView.findViewById(R.id.emailTxt);
            arrow_image_act = itemView.findViewById(R.id.arrow_image_act);


        }
    }

    /**
     * Holds the purchase section's header, its collapsible body and its arrow. The arrow id is the
     * same as in the form layout, so animateArrow handles both row types the same way.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        RelativeLayout acheterRel;
        ExpandableLayout expAcheter;
        ImageView arrow_image_act;

        public ViewHolder2(View itemView) {
            super(itemView);

            acheterRel = itemView.findViewById(R.id.acheterRel);
            expAcheter = itemView.findViewById(R.id.expAcheter);
            arrow_image_act = itemView.findViewById(R.id.arrow_image_act);
        }
    }
}
