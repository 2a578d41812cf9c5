/*
 * Shows the used ticket list passed to newInstance, or a no-data message and snackbar when it is
 * empty. The list travels in the fragment arguments under "usedTickets". onViewCreated reads it,
 * and onActivityCreated, which the fragment lifecycle runs after onViewCreated, builds the
 * RecyclerView from it with TicketsHistoryAdapter. Unlike the upcoming tickets screen,
 * onCreateView does not call showContentView; it only looks up the views.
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

public class UsedTicketsFragment extends BaseFragment {
    RecyclerView ticketsHistoryRecycler;
    ArrayList<TicketsHistoryModel> usedTickets;
    TextView noDataTxt;
    /**
     * The framework uses this constructor when it recreates the fragment; the list then comes back
     * from the saved arguments.
     */
    public UsedTicketsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the list as a Serializable argument. Without this factory the argument is absent, and
     * setupView fails on the missing list.
     */
    public  static  UsedTicketsFragment newInstance(ArrayList<TicketsHistoryModel> ticketsHistoryModels){
        UsedTicketsFragment fragment = new UsedTicketsFragment();
        Bundle args = new Bundle();
        args.putSerializable("usedTickets", ticketsHistoryModels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = withLoadingView(inflater, R.layout.fragment_tickets_billets);
        ticketsHistoryRecycler = rootView.findViewById(R.id.ticketsHistoryRecycler);
        noDataTxt = rootView.findViewById(R.id.noDataTxt);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before onActivityCreated calls setupView, which needs it to be non-null.
        usedTickets = (ArrayList<TicketsHistoryModel>) getArguments().getSerializable("usedTickets");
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

        // Nothing is fetched, so the loading view is hidden before the list or the empty state is
        // shown.
        loadingView.hide();
        // An empty list shows a short snackbar, hides the RecyclerView and shows the no-data text
        // instead.
        if (usedTickets.size() != 0) {
            TicketsHistoryAdapter upcomingTicketsAdapter = new TicketsHistoryAdapter(getActivity(), usedTickets);
            ticketsHistoryRecycler.setAdapter(upcomingTicketsAdapter);
            ticketsHistoryRecycler.setVisibility(View.VISIBLE);

        } else {
            Snackbar.make(ticketsHistoryRecycler, getString(R.string.no_data), Snackbar.LENGTH_SHORT).show();
            ticketsHistoryRecycler.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.VISIBLE);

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
