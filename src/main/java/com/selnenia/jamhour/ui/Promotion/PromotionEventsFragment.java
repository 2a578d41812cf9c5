/*
 * Lists the events handed in through newInstance in a vertical RecyclerView, or shows a no-data
 * message when the list is empty. The list travels in the fragment arguments under "events" and is
 * read back in onActivityCreated, after onCreateView has built the views. Tapping an event opens
 * EventDetailActivity with that event's ID.
 */
package com.selnenia.jamhour.ui.Promotion;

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

public class PromotionEventsFragment extends BaseFragment implements EventAdapter.OnButtonClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;


    private EventAdapter eventAdapter;
    private ArrayList<Event> listEvents;

    private TextView tvNoData;

    public static PromotionEventsFragment newInstance(ArrayList<Event> list) {
        PromotionEventsFragment fragment = new PromotionEventsFragment();
        Bundle args = new Bundle();
        // Keeping the list in the arguments lets the fragment rebuild it when the framework
        // re-creates the fragment.
        args.putParcelableArrayList("events", list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this empty public constructor.
     */
    public PromotionEventsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = withLoadingView(inflater, R.layout.fragment_promotion_events);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The events arrive with the arguments and nothing is fetched, so the loading state is
        // switched off and the content shown at once.
        loadingView.setLoading(false);
        showContentView();

        if (getArguments() != null) {
            listEvents = getArguments().getParcelableArrayList("events");
            // With three events, for example, the adapter is attached and only the list is
            // visible. With zero events, only tvNoData is visible.
            if (listEvents.size() > 0) {
                // Passing this makes the adapter report item button taps to onClicked below.
                eventAdapter = new EventAdapter(getActivity(), listEvents, this, 2);
                mRecyclerView.setAdapter(eventAdapter);
                tvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClicked(Event event) {
        Intent intent = new Intent(getActivity(), EventDetailActivity.class);
        // Only the event ID is sent, under "EVENT_ID", so the detail screen works from that ID
        // alone.
        intent.putExtra("EVENT_ID", event.getEventID());
        startActivity(intent);
    }
}
