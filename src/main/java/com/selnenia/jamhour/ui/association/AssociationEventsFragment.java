/*
 * Shows the events handed over in the fragment arguments, or a no-data text when there are none,
 * and opens an event's detail screen on tap. newInstance stores the list under "events".
 * onCreateView builds the layout through BaseFragment's withLoadingView and sets up the recycler.
 * onActivityCreated reads the list back and chooses which of the two views to show.
 */
package com.selnenia.jamhour.ui.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.EventAdapter;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.ui.events.EventDetailActivity;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;

import java.util.ArrayList;

public class AssociationEventsFragment extends BaseFragment implements EventAdapter.OnButtonClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private EventAdapter eventAdapter;
    private TextView tvNoData;
    private ArrayList<Event> listEvents;


    /**
     * A null list is stored as it is, and onActivityCreated treats it the same as an empty one.
     */
    public static AssociationEventsFragment newInstance(ArrayList<Event> eventsList) {
        AssociationEventsFragment f = new AssociationEventsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("events", eventsList);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from BaseFragment's withLoadingView with fragment_association_events, and
        // the ids below are looked up in it.
        View view = withLoadingView(inflater, R.layout.fragment_association_events);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        tvNoData = view.findViewById(R.id.tv_no_data);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The events arrive with the arguments, so nothing is loaded here and the loading view is
        // switched off at once.
        loadingView.setLoading(false);
        showContentView();

        if (getArguments() != null) {
            listEvents = getArguments().getParcelableArrayList("events");
            // Null and empty lists both lead to the no-data text. Only a list with at least one
            // event gets an adapter.
            if(listEvents != null && listEvents.size()>0){
                //set adapter
                eventAdapter = new EventAdapter(getActivity(), listEvents, this, 2);
                //set data
                mRecyclerView.setAdapter(eventAdapter);
                tvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }else{
                tvNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

        }else{
            tvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicked(Event event) {
        Intent intent = new Intent(getActivity(), EventDetailActivity.class);
        intent.putExtra("EVENT_ID", event.getEventID());
        startActivity(intent);
    }
}
