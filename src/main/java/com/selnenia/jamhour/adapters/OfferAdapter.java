/*
 * Shows job offers in a RecyclerView, with reference, title, posting date, employer, location and
 * description in each row. A row whose member ID equals the MEMBER_ID preference belongs to the
 * current user: its main button reads Delete, and its expiry button shows either an Extend action
 * or the expiry date. Every other row shows ReadMore and hides the expiry button. Taps go to the
 * listener set through setOnButtonClickListener, and the same ownership test, repeated at click
 * time, picks onDelete or onReadMore.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Offer;
import com.selnenia.jamhour.utilities.Methods;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
    private ArrayList<Offer> list;
    private OnButtonClickListener onButtonClickListener;
    private Activity context;

    public OfferAdapter(Activity context, ArrayList<Offer> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The offer ID is appended directly after the ref string, with no separator added.
        holder.ref.setText(context.getString(R.string.ref) + list.get(position).getID());
        holder.title.setText(Methods.removeHtmlTags(list.get(position).getTitle()));
        // The date line is filled only when a date exists, prefixed with the affiche label and ": ",
        // and is cleared otherwise.
        if (!TextUtils.isEmpty(list.get(position).getDate()))
            holder.date.setText(context.getResources().getString(R.string.affiche) + ": " + Methods.formatDateEmploi(list.get(position).getDate()));
        else
            holder.date.setText("");

        // With no employer name the line is hidden rather than emptied, so it takes no space.
        if (!TextUtils.isEmpty(list.get(position).getEmployerName())) {
            holder.employerName.setVisibility(View.VISIBLE);
            holder.employerName.setText(Methods.removeHtmlTags(list.get(position).getEmployerName()));
        } else
            holder.employerName.setVisibility(View.GONE);

        holder.address.setText(Methods.removeHtmlTags(list.get(position).getLocation()));
        holder.description.setText(Methods.removeHtmlTags(list.get(position).getDescription()));

        // Ownership test: the stored MEMBER_ID preference compared with the offer's member ID as
        // strings.
        if (Config.getPref(context, "MEMBER_ID").equals(list.get(position).getMemberID())) {
            holder.btnMore.setText(context.getResources().getString(R.string.Delete));
            holder.expiryDate.setVisibility(View.VISIBLE);
            // An expiry flag of "1" turns the button into an enabled Extend action; any other
            // value shows the expiry date on a disabled button.
            if (list.get(position).getExpiryFlag().equals("1")) {
                holder.expiryDate.setText(context.getResources().getString(R.string.Extend));
                holder.expiryDate.setClickable(true);
                holder.expiryDate.setEnabled(true);
            } else {
                holder.expiryDate.setText(list.get(position).getExpiryDate());
                // Disabled, so taps on the date do not reach the click listener set below.
                holder.expiryDate.setEnabled(false);
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            holder.expiryDate.setVisibility(View.INVISIBLE);
            holder.btnMore.setText(context.getResources().getString(R.string.ReadMore));
        }

        // Ownership is checked again on click, so the action follows the preference as it stands
        // at tap time.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.getPref(context, "MEMBER_ID").equals(list.get(position).getMemberID())) {
                    if (onButtonClickListener != null)
                        onButtonClickListener.onDelete(list.get(position));
                } else if (onButtonClickListener != null)
                    onButtonClickListener.onReadMore(list.get(position));
            }
        });

        // Set on every row, but it fires only when the button is visible and enabled, which
        // happens for owned offers flagged for extension.
        holder.expiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.OnExtend(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ref, title, date, employerName, address, description;
        public Button btnMore, expiryDate;

        public ViewHolder(View v) {
            super(v);

            ref = (TextView) v.findViewById(R.id.ref);
            title = (TextView) v.findViewById(R.id.title);
            date = (TextView) v.findViewById(R.id.date);
            employerName = (TextView) v.findViewById(R.id.EmployerName);
            address = (TextView) v.findViewById(R.id.address);
            description = (TextView) v.findViewById(R.id.description);
            btnMore = (Button) v.findViewById(R.id.apply);
            expiryDate = (Button) v.findViewById(R.id.expiryDate);
        }
    }

    /**
     * The adapter's owner supplies the actions for reading, deleting and extending an offer.
     */
    static public interface OnButtonClickListener {
        void onReadMore(Offer offer);

        void onDelete(Offer offer);

        void OnExtend(Offer offer);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
