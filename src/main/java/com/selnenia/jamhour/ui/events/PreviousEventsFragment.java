/*
 * Loads the host EventsActivity's past events page by page through GetPreviousEvent and shows them
 * in an XRecyclerView inside a SwipeRefreshLayout. page holds the next page to request. Swipe
 * refresh and filter updates set it back to 1, which replaces the list, while load-more keeps it
 * and appends. Each request becomes mGetPreviousEvent, and only that latest task's result is
 * applied. The fragment registers with EventsActivity on attach and unregisters on detach, so it
 * must be hosted by that activity.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.EventAdapter;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.entities.Filter;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetPreviousEvent;
import com.selnenia.jamhour.utilities.FilterUpdate;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * Lists past events 15 per request, with swipe refresh and load-more, reloading when the host's
 * filter changes. A tap opens EventDetailActivity with the event's "EVENT_ID".
 */
public class PreviousEventsFragment extends BaseFragment implements EventAdapter.OnButtonClickListener, FilterUpdate {

    /**
     * Next page to request: starts at 1, grows by one only after a successful page, and returns to
     * 1 on refresh or filter change.
     */
    private int page = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Null until the first successful load; later pages are appended to this same list the adapter
     * holds.
     */
    private ArrayList<Event> listEvents;
    /**
     * Latest task started; used to drop stale results and to block overlapping load-more requests.
     */
    private GetPreviousEvent mGetPreviousEvent;
    private XRecyclerView mRecyclerView;
    private EventAdapter eventAdapter;
    private LinearLayout root;

    public static PreviousEventsFragment newInstance() {
        return new PreviousEventsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = withLoadingView(inflater, R.layout.fragment_upcoming);

        root = rootView.findViewById(R.id.root);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        mSwipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getPreviousEvents();
            }
        });

        // Only the SwipeRefreshLayout triggers a first-page reload; the XRecyclerView supplies
        // load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getPreviousEvents();
            }

            @Override
            public void onLoadMore() {
                getPreviousEvents();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPreviousEvents();
    }

    private void getPreviousEvents() {
        // A load-more is skipped while a request is running, so the same page is not fetched
        // twice. A page-1 request always starts and supersedes the running one.
        if (page != 1 && mGetPreviousEvent != null && mGetPreviousEvent.isRunning()) {
            return;
        }
        final GetPreviousEvent task = new GetPreviousEvent(getActivity());
        mGetPreviousEvent = task;
        mGetPreviousEvent.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Event>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The full loading view covers the screen only when the list is being replaced,
                // not when appending.
                if (listEvents == null || page == 1) {
                    showLoadingView();
                }
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Event>> result) {
                // A result from a superseded task is ignored, so a page-3 answer arriving after a
                // filter change cannot append to the new list.
                if (task != mGetPreviousEvent) {
                    return;
                }
                loadingView.setLoading(false);
                showContentView();
                if (result != null && result.getStatus() == 1 && result.getData() != null) {
                    // A short page is the last one; a first page re-enables load-more.
                    mRecyclerView.setLoadingMoreEnabled(result.getData().size() >= Config.ROWS_PER_PAGE);
                    if (listEvents == null || page == 1) {
                        listEvents = result.getData();
                        eventAdapter = new EventAdapter(getActivity(), listEvents, PreviousEventsFragment.this, 2);
                        mRecyclerView.setAdapter(eventAdapter);
                    } else {
                        listEvents.addAll(result.getData());
                        eventAdapter.notifyAdapter(result.getData());
                    }
                    // Advanced only on success. After pages 1 and 2 load, page is 3; a failed page
                    // 3 leaves it at 3, so retry asks for page 3 again.
                    page += 1;
                } else {
                    setError();
                }
                // Runs on success and failure alike, so every loading indicator stops.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // A type filter sends its id as eventTypeID; a sort filter sends its id as the sort.
        Filter filter = ((EventsActivity) getActivity()).getSelectedFilter();
        if (filter.isPredefined()) {
            mGetPreviousEvent.executeAsync("" + Config.ROWS_PER_PAGE, "" + page, filter.getId(), "", "");
        } else {
            // Otherwise the third argument is Config.SORT_DATE and the filter's id goes in the
            // fifth.
            mGetPreviousEvent.executeAsync("" + Config.ROWS_PER_PAGE, "" + page, Config.SORT_DATE, "", filter.getId());
        }
    }

    public void setError() {
        // The Snackbar stays until acted on; retry uses the current page, so it repeats the failed
        // request.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreviousEvents();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public void onAttach(Context context) {
        // getActivity() is cast to EventsActivity, so any other host throws ClassCastException
        // here.
        super.onAttach(context);
        ((EventsActivity) getActivity()).registerCallBack(this);
    }

    @Override
    public void onDetach() {
        // Unregistering stops filter updates from reaching a detached fragment.
        super.onDetach();
        ((EventsActivity) getActivity()).unregisterCallBack(this);
    }

    @Override
    public void onFilterUpdated(Filter filter) {
        // Restarting at page 1 lets this request run even if a load-more is in flight; that older
        // result is then discarded.
        page = 1;
        getPreviousEvents();
    }

    @Override
    public void onClicked(Event eventModel) {
        Intent intent = new Intent(getActivity(), EventDetailActivity.class);
        // Only the event's id is passed to the detail screen.
        intent.putExtra("EVENT_ID", eventModel.getEventID());
        startActivity(intent);
    }
}
