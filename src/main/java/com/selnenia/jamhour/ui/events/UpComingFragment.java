/*
 * Shows a paginated list of upcoming events for the filter selected in the host EventsActivity,
 * with swipe refresh, load-more paging and text filtering from a toolbar search view.
 * getUpcomingEvents is the single entry point. It runs a GetNowEvent task for the current page,
 * then either replaces the list and adapter (page 1) or appends to them, and advances the page
 * counter on success. The page counter and the latest task are shared by the refresh, load-more,
 * retry and filter-update paths. Page 1 results are also cached as JSON in SharedPreferences. The
 * host must be an EventsActivity, which is cast to on attach, detach, refresh and every request.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.EventAdapter;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.entities.Filter;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetNowEvent;
import com.selnenia.jamhour.utilities.FilterUpdate;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class UpComingFragment extends BaseFragment implements EventAdapter.OnButtonClickListener, FilterUpdate {

    /**
     * Used both as the preference file name and as the key of the stored JSON string.
     */
    public static final String SHARED_PREFERRENCES_EVENTS = "SHARED_PREFERRENCES_EVENTS";
    /**
     * Next page to request. It is reset to 1 by refresh and filter changes and advanced only after
     * a successful load.
     */
    private int page = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<Event> listEvents;
    /**
     * The most recently started task. onPostExecute compares against it to drop results from
     * superseded requests.
     */
    private GetNowEvent mGetNowEvent;
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private EventAdapter eventAdapter;
    private LinearLayout root;


    public static UpComingFragment newInstance() {
        return new UpComingFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_events, menu);
        setupSearchView(menu);
    }

    private void setupSearchView(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        final SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        View searchPlate = mSearchView.findViewById(R.id.search_plate);
        EditText searchPlateEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        ViewGroup searchFrame = (ViewGroup) searchPlate;
        // Takes the first child of the search plate as the text field in order to make its hint
        // white.
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchFrame.getChildAt(0);
        autoComplete.setHintTextColor(Color.parseColor("#FFFFFF"));
        // Any exception while setting the cursor drawable by reflection is only printed, and the
        // search view keeps its default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchPlateEditText, R.drawable.cursor_white);// sets a white cursor drawable through reflection
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSearchView.setQueryHint(getString(R.string.home_search_hint));
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering happens on every keystroke. Before the first successful load there is
                // no adapter, and the text is ignored.
                if (eventAdapter != null) {
                    eventAdapter.setFilter(newText);
                }
                return false;
            }
        };

        mSearchView.setOnQueryTextListener(queryListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = withLoadingView(inflater, R.layout.fragment_upcoming);

        root = rootView.findViewById(R.id.root);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        mSwipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts from page 1 and collapses the toolbar's expanded action view,
                // closing the search field.
                page = 1;
                if (getActivity() != null) {
                    ((EventsActivity) getActivity()).getToolbar().collapseActionView();
                }
                getUpcomingEvents();

            }
        });
        setHasOptionsMenu(true);

        // Pull-to-refresh inside the list is turned off, so refreshing goes through the
        // SwipeRefreshLayout; the list handles load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getUpcomingEvents();
            }

            @Override
            public void onLoadMore() {
                // Requests the current value of page, which the last successful load has already
                // advanced.
                getUpcomingEvents();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, because the request reads the selected
        // filter from it.
        getUpcomingEvents();

    }

    private void getUpcomingEvents() {
        // Ignores the call while a request is running, unless it asks for page 1. A page 1 request
        // then starts anyway, and the older request's result is dropped.
        if (mGetNowEvent != null && mGetNowEvent.isRunning() && page != 1) {
            return;
        }
        // Kept in a final local so the callback can tell whether a newer request has replaced it.
        final GetNowEvent task = new GetNowEvent(getActivity());
        mGetNowEvent = task;
        mGetNowEvent.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Event>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The full-screen loading view appears only for the first or page 1 load. Loading
                // more keeps the list visible.
                if (listEvents == null || page == 1) {
                    showLoadingView();
                }
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Event>> result) {
                if (task != mGetNowEvent) {
                    return;
                }
                loadingView.setLoading(false);
                showContentView();
                // status 4: no internet, status 1: success
                if (result != null && result.getStatus() != 4) {
                    if (result.getStatus() == 1) {
                        if (result.getData() != null) {

                            // A page with fewer than 15 items is taken as the last one. For
                            // example, 9 results on page 3 disable load-more, so page 4 is never
                            // requested; a full page 1 after a refresh or a filter enables it again.
                            mRecyclerView.setLoadingMoreEnabled(result.getData().size() >= Config.ROWS_PER_PAGE);

                            // Page 1 replaces the list and overwrites the cache. Later pages
                            // append: 15 items on page 1 then 15 on page 2 make 30.
                            if ((listEvents == null) || (page == 1)) {
                                listEvents = result.getData();
                                storeListEvents(listEvents);
                            } else {
                                for (int i = 0; i < result.getData().size(); i++) {
                                    listEvents.add(result.getData().get(i));
                                }
                            }
                            // A new adapter is set on page 1, so the list restarts from its top.
                            // Later pages pass only the newly received items to notifyAdapter.
                            if ((eventAdapter == null) || (page == 1)) {
                                eventAdapter = new EventAdapter(getActivity(), listEvents, UpComingFragment.this, 1);
                                mRecyclerView.setAdapter(eventAdapter);
                            } else {
                                eventAdapter.notifyAdapter(result.getData());
                            }
                            page += 1;
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                } else {
                    setError();
                }

                // Both list indicators and the swipe spinner are stopped whatever the outcome,
                // including the error paths.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // A predefined filter sends its id as the fourth argument with an empty fifth. Any other
        // filter sends Config.SORT_DATE fourth and its id fifth.
        if (((EventsActivity) getActivity()).getSelectedFilter().isPredefined()) {
            String id = ((EventsActivity) getActivity()).getSelectedFilter().getId();
            mGetNowEvent.executeAsync(Methods.getDate(), "" + page, "" + Config.ROWS_PER_PAGE, id, "");
        } else {
            String id = ((EventsActivity) getActivity()).getSelectedFilter().getId();
            mGetNowEvent.executeAsync(Methods.getDate(), "" + page, "" + Config.ROWS_PER_PAGE, Config.SORT_DATE, id);
        }
    }

    /**
     * Writes synchronously with commit. Any exception, such as a null context once the fragment is
     * detached, is printed and the cache is left as it was.
     */
    private void storeListEvents(ArrayList<Event> listEvents) {
        try {
            Gson gson = new Gson();
            Context context = getContext();
            SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERRENCES_EVENTS, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();

            edit.putString(SHARED_PREFERRENCES_EVENTS, gson.toJson(listEvents));
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The snackbar stays until dismissed. Its retry action repeats the request for the current
     * page.
     */
    public void setError() {
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpcomingEvents();
            }
        });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

    }

    public void setError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Context context) {
        // Registers for filter changes through FilterUpdate, so onFilterUpdated is called by the
        // host. onDetach unregisters it.
        super.onAttach(context);
        ((EventsActivity) getActivity()).registerCallBack(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((EventsActivity) getActivity()).unregisterCallBack(this);
    }

    @Override
    public void onFilterUpdated(Filter filter) {
        // Restarts from page 1. A request that is already running is superseded and its result
        // dropped.
        page = 1;
        getUpcomingEvents();
    }

    @Override
    public void onClicked(Event eventModel) {
        // Opens ticket purchase for the tapped event, passed as the "EVENT" extra.
        Intent intent = new Intent(getActivity(), BuyTicketEventActivity.class);
        intent.putExtra("EVENT", eventModel);
        startActivity(intent);

    }


}
