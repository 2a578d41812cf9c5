/*
 * Shows JobReason entries in a Spinner, with the closed view and the drop-down rows both built by
 * getCustomView from row_spinner_job_reason. A recycled row keeps its ViewHolder in the view tag,
 * so only new rows are inflated and have their name view looked up. Each row shows the reason's
 * name with its HTML tags removed.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.JobReason;
import com.selnenia.jamhour.utilities.Methods;

import java.util.ArrayList;

public class JobReasonSpinner extends ArrayAdapter<JobReason> {

    public JobReasonSpinner(Context context, ArrayList<JobReason> acount_types) {
        // The resource is 0 because rows are inflated here rather than by ArrayAdapter.
        super(context, 0, acount_types);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so layout params declared on the XML root element are
            // not applied.
            convertView = inflater.inflate(R.layout.row_spinner_job_reason, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.account_type_name);

            convertView.setTag(holder);
        } else {

            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(Methods.removeHtmlTags(getItem(position).getName()));

        return convertView;
    }

    static class ViewHolder {
        protected TextView name;
    }
}
