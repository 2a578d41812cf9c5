/*
 * Shows a list of Demand entries in a RecyclerView, one row_demand row each, and turns button taps
 * into calls on an OnButtonClickListener. onBindViewHolder compares the stored MEMBER_ID
 * preference with each demand's member ID. The member's own demands get a Delete button and an
 * expiry button; other demands get a Read more button and a hidden expiry button. The listener is
 * supplied after construction through setOnButtonClickListener. The list passed to the constructor
 * is read by index both at bind time and at click time.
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
import com.selnenia.jamhour.data.entities.Demand;
import com.selnenia.jamhour.utilities.Methods;

import java.util.ArrayList;

public class DemandAdapter extends RecyclerView.Adapter<DemandAdapter.ViewHolder> {

    /**
     * Activity used to read string resources and, through Config, the MEMBER_ID preference.
     */
    private Activity context;
    private ArrayList<Demand> list;
    private OnButtonClickListener onButtonClickListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_demand, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The reference text is the ref string followed directly by the ID; no separator is added
        // here.
        holder.ref.setText(context.getString(R.string.ref) + list.get(position).getID());
        holder.title.setText(Methods.removeHtmlTags(list.get(position).getTitle()));

        // The date line is written only when the demand has a date, and cleared otherwise.
        if (!TextUtils.isEmpty(list.get(position).getDate())) {
            holder.date.setText(context.getResources().getString(R.string.affiche)
                    + ": " + Methods.formatDateEmploi(list.get(position).getDate()));
        } else {
            holder.date.setText("");
        }
        holder.address.setText(Methods.removeHtmlTags(list.get(position).getLocation()));
        holder.description.setText(Methods.removeHtmlTags(list.get(position).getDescription()));

        // The current member owns this demand when the stored MEMBER_ID equals its member ID. The
        // preference value is the receiver of equals, so it must not be null.
        if (Config.getPref(context, "MEMBER_ID").equals(list.get(position).getMemberID())) {

            holder.btnMore.setText(context.getResources().getString(R.string.Delete));
            holder.expiryDate.setVisibility(View.VISIBLE);
            // An expiry flag of "1" turns the button into an active Extend action. Any other flag
            // shows the expiry date as disabled text.
            if (list.get(position).getExpiryFlag().equals("1")) {
                holder.expiryDate.setText(context.getResources().getString(R.string.Extend));
                holder.expiryDate.setClickable(true);
                holder.expiryDate.setEnabled(true);

            } else {
                holder.expiryDate.setText(list.get(position).getExpiryDate());
                holder.expiryDate.setEnabled(false);

            }


        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            holder.expiryDate.setVisibility(View.INVISIBLE);

            holder.btnMore.setText(context.getResources().getString(R.string.ReadMore));

        }

        // The ownership test is repeated at click time, so the action matches the label set above:
        // Delete for own demands, Read more for the others.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Config.getPref(context, "MEMBER_ID").equals(list.get(position).getMemberID())) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onDelete(list.get(position));
                    }
                } else {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onReadMore(list.get(position));
                    }
                }

            }
        });

        // Taps reach this only while the button is visible and enabled, which the code above
        // allows only for own demands flagged "1". The listener is called here without a null
        // test.
        holder.expiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.OnExtend(list.get(position));
            }
        });
    }

    public DemandAdapter(Activity context, ArrayList<Demand> dataSet) {
        this.list = dataSet;
        this.context = context;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the row views, looked up once per inflated row_demand; btnMore is the view with id
     * apply.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView ref, title, date, address, description;
        public Button btnMore, expiryDate;





        public ViewHolder(View v) {
            super(v);
            ref = (TextView) v.findViewById(R.id.ref);
            title = (TextView) v.findViewById(R.id.title);
            date = (TextView) v.findViewById(R.id.date);
            address = (TextView) v.findViewById(R.id.address);
            description = (TextView) v.findViewById(R.id.description);
            btnMore = (Button) v.findViewById(R.id.apply);
            expiryDate = (Button) v.findViewById(R.id.expiryDate);

        }
    }

    /**
     * Callbacks for the three row actions; each receives the Demand of the tapped row.
     */
    public interface OnButtonClickListener {
        void onReadMore(Demand demand);

        void onDelete(Demand demand);

        void OnExtend(Demand demand);

    }

}
