/*
 * Shows the upcoming ticket list passed to newInstance, or a no-data message and snackbar when it
 * is empty. The list travels in the fragment arguments. onViewCreated reads it back, and
 * onActivityCreated, which the fragment lifecycle runs after onViewCreated, builds the
 * RecyclerView from it. Views are looked up in onCreateView, and the content view is shown there
 * because nothing is loaded from the network.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.TicketsHistoryAdapter;
import com.selnenia.jamhour.data.TicketsHistoryModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class UpcomingTicketsFragment extends BaseFragment {
    RecyclerView ticketsHistoryRecycler;
    ArrayList<TicketsHistoryModel> ticketsHistory;
    TextView noDataTxt;


    /**
     * Stores the list as a Serializable argument, so it is restored with the fragment. Creating
     * the fragment without this factory leaves no list, and setupView then fails on it.
     */
    public static UpcomingTicketsFragment newInstance(ArrayList<TicketsHistoryModel> ticketsHistory) {
        UpcomingTicketsFragment fragment = new UpcomingTicketsFragment();
        Bundle args = new Bundle();
        args.putSerializable("ticketsHistory", ticketsHistory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before onActivityCreated calls setupView, which needs it to be non-null.
        ticketsHistory = (ArrayList<TicketsHistoryModel>) getArguments().getSerializable("ticketsHistory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = withLoadingView(inflater, R.layout.fragment_tickets_billets);
        ticketsHistoryRecycler = rootView.findViewById(R.id.ticketsHistoryRecycler);
        noDataTxt = rootView.findViewById(R.id.noDataTxt);
        showContentView();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void setupView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ticketsHistoryRecycler.setLayoutManager(mLayoutManager);

        // The data is already present, so the loading view is hidden at once.
        loadingView.hide();
        // An empty list hides the RecyclerView, shows the no-data text and a short snackbar. A
        // non-empty list gets a new TicketsHistoryAdapter.
        if (ticketsHistory.size() != 0) {
            TicketsHistoryAdapter upcomingTicketsAdapter = new TicketsHistoryAdapter(getActivity(), ticketsHistory);
            ticketsHistoryRecycler.setAdapter(upcomingTicketsAdapter);
            ticketsHistoryRecycler.setVisibility(View.VISIBLE);
        } else {
            noDataTxt.setVisibility(View.VISIBLE);
            ticketsHistoryRecycler.setVisibility(View.GONE);
            Snackbar.make(ticketsHistoryRecycler, getString(R.string.no_data), Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
