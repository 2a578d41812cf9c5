/*
 * Shows a paged list of associations and opens AssociationDetailsActivity for the one tapped. A
 * swipe refresh, the list's load-more callback and the error snackbar's retry all lead to
 * getAssociations, which starts a GetAssociation task for the current page. The task's callback
 * replaces the list and adapter for page 1 and appends to them for later pages. It then advances
 * page and turns load-more on or off. The fields page, listEvents, associationAdapter and
 * mGetAssociations are shared by these paths, and only the callback of the most recent task may
 * change them.
 */
package com.selnenia.jamhour.ui.association;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.AssociationAdapter;
import com.selnenia.jamhour.data.entities.Association;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAssociation;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * page is the next page to request, starting at 1. listEvents stays null until the first
 * successful load, and the callbacks use this to tell a first load from a later one.
 */
public class AssociationActivity extends BaseActivity {
    private CoordinatorLayout root;
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AssociationAdapter associationAdapter;
    private GetAssociation mGetAssociations;
    private ProgressBar mProgressBar;
    private ArrayList<Association> listEvents;
    private int page = 1;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide main_content, recycler_view, progressBar and
        // activity_main_swipe_refresh_layout, since each one is looked up and used without a null
        // check.
        setContentView(R.layout.activity_actualite);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.associations));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        root = findViewById(R.id.main_content);
        mRecyclerView = findViewById(R.id.recycler_view);
        mProgressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with a fixed colour in MULTIPLY mode, the same tint the
        // details screen uses.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xffA91A16, android.graphics.PorterDuff.Mode.MULTIPLY);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts from page 1, so the callback replaces the list and the adapter
                // instead of appending.
                page = 1;
                getAssociations();
            }
        });

        // Pull refresh on the list itself is off, which leaves refreshing to the
        // SwipeRefreshLayout and leaves load-more to the list.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getAssociations();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the current value of page, which already points one past the
                // last loaded page. For example, after pages 1 and 2 have loaded, page is 3.
                getAssociations();
            }
        });
        getAssociations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds and starts one request for page, with Config.ROWS_PER_PAGE rows and Config.SORT_DATE,
     * and applies its result in the callback.
     */
    private void getAssociations() {
        // While a request is running, a load-more or retry is ignored, so the same page is never
        // requested twice at once. A swipe (page 1) starts anyway, and the older result is dropped.
        if (mGetAssociations != null && mGetAssociations.isRunning() && page != 1)
            return;
        // The task is held in a final local so that the callback can compare itself with
        // mGetAssociations by reference.
        final GetAssociation task = new GetAssociation(this);
        mGetAssociations = task;
        mGetAssociations.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Association>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The full-screen spinner appears only before the first list exists. Later loads
                // rely on the swipe or load-more indicators.
                if (listEvents == null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Association>> response) {
                // A swipe replaces mGetAssociations with a newer task. A callback whose task no
                // longer matches returns here, before touching shared state or the indicators.
                if (task != mGetAssociations)
                    return;
                // status 4: no connection, status 1: success
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else {
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            // A short page marks the end. With a page size of 15, a page of 12
                            // items turns off load-more, and a full one turns it back on.
                            mRecyclerView.setLoadingMoreEnabled(response.getData().size() >= Config.ROWS_PER_PAGE);
                            // Later pages are added to the end of listEvents, and the adapter is
                            // given only the new page through notifyAdapter.
                            if (listEvents != null && page != 1) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    listEvents.add(response.getData().get(i));
                                }
                            } else {
                                // On page 1 or on the first load, the response list itself becomes
                                // listEvents, and earlier pages are discarded.
                                listEvents = response.getData();
                            }
                            if (associationAdapter != null && page != 1) {
                                associationAdapter.notifyAdapter(response.getData());
                            } else {
                                // A fresh adapter is built for page 1, so the item listener has to
                                // be attached again right after.
                                associationAdapter = new AssociationAdapter(AssociationActivity.this, listEvents);
                                mRecyclerView.setAdapter(associationAdapter);
                                mProgressBar.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                setItemListener();
                            }
                            // page moves forward only after a successful page with data. On any
                            // error it stays the same, so retry asks for the same page again.
                            page++;

                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }

                // All three loading indicators are stopped whatever the outcome, so none is left
                // spinning after an error.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Sends the page number and the page size as strings.
        mGetAssociations.executeAsync(page + "", "" + Config.ROWS_PER_PAGE, Config.SORT_DATE);
    }

    /**
     * Hides the first-load spinner and shows an error snackbar that stays until it is dismissed or
     * acted on. Retry calls getAssociations with the unchanged page. If a request is still running
     * and page is above 1, that retry is ignored.
     */
    public void setError() {
        mProgressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar
                .make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAssociations();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

    }

    /**
     * Does nothing if no adapter exists yet. It is called each time a new adapter is set.
     */
    private void setItemListener() {
        if (associationAdapter != null)
            associationAdapter.setOnItemClickListener(new AssociationAdapter.onItemListener() {
                @Override
                public void onItemClick(int position, Association data, View v) {
                    Intent intent = new Intent(AssociationActivity.this, AssociationDetailsActivity.class);
                    // AssociationDetailsActivity reads the same "AssociationID" key back with
                    // getStringExtra.
                    intent.putExtra("AssociationID", data.getAssociationID());
                    startActivity(intent);
                }
            });
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public String getLanguage() {
        return "3";
    }
}
