/*
 * Shows a payment history as RecyclerView rows, one per History entry, with its year, its amount
 * and a paid or unpaid status. The list is shown exactly as passed, with no filtering, paging or
 * click handling. The Activity is kept only to resolve the status and amount colours.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.History;

import java.util.ArrayList;

public class CotisationPaymentAdapter extends RecyclerView.Adapter<CotisationPaymentAdapter.ViewHolder> {

	private Activity context;
	/**
	 * Held by reference. getItemCount reads its size directly, so a change the caller makes
	 * appears only after the caller notifies the adapter.
	 */
	private ArrayList<History> list;

	public CotisationPaymentAdapter(Activity context, ArrayList<History> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		//DATE
		holder.date.setText(list.get(position).getYear());

		//AMOUNT
		holder.price.setText(list.get(position).getAmount());

		// Only the exact string "1" counts as paid. Any other value, such as "0", shows "Non Payé"
		// with the status and amount in red. getPaid() must not return null.
		if (list.get(position).getPaid().equals("1")) {
			holder.status.setText("Payé");
			// Both views are recoloured in each branch, so a recycled row never keeps the colours
			// of the previous entry.
			holder.status.setTextColor(ContextCompat.getColor(context, R.color.grey_banner));
			holder.price.setTextColor(context.getResources().getColor(R.color.amount_grey));
		} else {
			holder.status.setText("Non Payé");
			holder.status.setTextColor(ContextCompat.getColor(context, R.color.main_red));
			holder.price.setTextColor(context.getResources().getColor(R.color.main_red));
		}

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView date;
		private TextView status;
		private TextView price;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			//VIEWS
			date = (TextView) itemLayoutView.findViewById(R.id.date);
			status = (TextView) itemLayoutView.findViewById(R.id.status);
			price = (TextView) itemLayoutView.findViewById(R.id.price);
		}

	}
}
