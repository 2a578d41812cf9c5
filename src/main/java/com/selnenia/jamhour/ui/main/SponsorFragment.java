package com.selnenia.jamhour.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.SponsorImageAdapter;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.entities.Sponsor;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetEventDetails;
import com.selnenia.jamhour.threading.tasks.GetNowEvent;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.GridItemSpacesDecoration;
import com.selnenia.jamhour.widgets.WebActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The association's sponsors. The server names sponsors only in an event's details, so this page
 * gathers those of the upcoming events (the events list, then each event's details), each sponsor
 * once, and shows their images; a tap opens the sponsor's link.
 */
public class SponsorFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private TextView tvNoData;
    private GetNowEvent mGetNowEvent;
    private final LinkedHashMap<String, Sponsor> mSponsors = new LinkedHashMap<>();
    private ArrayList<Event> mEvents;

    public static SponsorFragment newInstance() {
        return new SponsorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = withLoadingView(inflater, R.layout.fragment_sponsor);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        tvNoData = contentView.findViewById(R.id.tv_no_data);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new GridItemSpacesDecoration(10));
        getSponsors();
        return view;
    }

    private void getSponsors() {
        if (mGetNowEvent != null && mGetNowEvent.isRunning())
            return;
        mSponsors.clear();
        mGetNowEvent = new GetNowEvent(getActivity());
        mGetNowEvent.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Event>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
                showLoadingView();
            }

            @Override
            public void onPostExecute(Response<ArrayList<Event>> result) {
                if (!isAdded())
                    return;
                if (result == null || result.getStatus() != 1 || result.getData() == null) {
                    setError(result != null && (result.getStatus() == 8 || result.getStatus() == 16) && result.getExtra() != null
                            ? result.getExtra().getMessage() : getString(R.string.Error));
                    return;
                }
                mEvents = result.getData();
                getEventSponsors(0);
            }
        });
        mGetNowEvent.executeAsync(Methods.getDate(), "1", "" + Config.ROWS_PER_PAGE, Config.SORT_DATE, "");
    }

    /**
     * Reads the sponsors of the events one after the other, from the given index on; then shows
     * them all.
     */
    private void getEventSponsors(final int index) {
        if (index >= mEvents.size()) {
            showSponsors();
            return;
        }
        GetEventDetails getEventDetails = new GetEventDetails(getActivity());
        getEventDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<EventDetails>>() {
            @Override
            public void onPostExecute(Response<EventDetails> result) {
                if (!isAdded())
                    return;
                if (result == null || result.getStatus() != 1 || result.getData() == null) {
                    setError(getString(R.string.Error));
                    return;
                }
                if (result.getData().getSponsorDetails() != null) {
                    for (Sponsor sponsor : result.getData().getSponsorDetails())
                        mSponsors.put(sponsor.getSponsorID() != null ? sponsor.getSponsorID() : sponsor.getSponsorImage(), sponsor);
                }
                getEventSponsors(index + 1);
            }
        });
        getEventDetails.executeAsync(mEvents.get(index).getEventID());
    }

    private void showSponsors() {
        loadingView.setLoading(false);
        showContentView();
        final ArrayList<Sponsor> sponsors = new ArrayList<>(mSponsors.values());
        tvNoData.setVisibility(sponsors.isEmpty() ? View.VISIBLE : View.GONE);
        SponsorImageAdapter adapter = new SponsorImageAdapter(getActivity(), sponsors);
        adapter.setOnItemClickListener(new SponsorImageAdapter.onItemListener() {
            @Override
            public void onItemClick(int pos, Sponsor sponsorModel, View iv) {
                if (sponsorModel.getSponsorUrl() == null || sponsorModel.getSponsorUrl().isEmpty())
                    return;
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("LINK", sponsorModel.getSponsorUrl());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void setError(String message) {
        loadingView.setLoading(false);
        showLoadingView();
        loadingView.setMessage(message);
        loadingView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSponsors();
            }
        });
    }
}
