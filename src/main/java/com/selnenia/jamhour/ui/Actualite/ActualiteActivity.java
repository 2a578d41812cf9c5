/*
 * Shows a paged news list that grows as the user scrolls and resets on swipe-to-refresh. Every
 * load goes through getNews, which sends the current page and page size to GetNews. Its callback
 * replaces or appends to listEvents, builds or updates the adapter, and then advances page. The
 * swipe listener, the load-more listener and the error retry all share page, listEvents, the
 * adapter and mGetNews. Tapping an item opens a detail screen chosen by the news type.
 */
package com.selnenia.jamhour.ui.Actualite;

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
import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ActualiteAdapter;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.entities.News;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetEventDetails;
import com.selnenia.jamhour.threading.tasks.GetNews;
import com.selnenia.jamhour.ui.CarnetFamille.CarnetDeFamilleDetailsActivity;
import com.selnenia.jamhour.ui.events.EventDetailActivity;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class ActualiteActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private CoordinatorLayout root;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<News> listEvents;
    private GetNews mGetNews;

    private ActualiteAdapter actualiteAdapter;
    /**
     * Next page to request, counted from 1; reset to 1 on refresh and advanced only after a
     * successful response with data.
     */
    private int page = 1;
    private ProgressBar mProgressBar;

    /**
     * Swipe-to-refresh comes from this layout because the list's own pull refresh is turned off
     * below.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualite);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_actualite));
        setSupportActionBar(toolbar);
        // Show the back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        root = findViewById(R.id.main_content);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFA91A16, PorterDuff.Mode.MULTIPLY);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNews();
            }
        });

        // With pull refresh off, the list only drives load-more; its onRefresh handler does the
        // same reset as the swipe handler.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNews();
            }

            @Override
            public void onLoadMore() {
                // page is not changed here, since after each success it already points one past
                // the last loaded page.
                getNews();
            }
        });

        getNews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getNews() {

        // Only one request runs at a time, unless page 1 is asked for. A refresh then starts
        // anyway, and the older request's result is dropped, so no page is fetched twice or skipped.
        if (mGetNews != null && mGetNews.isRunning() && page != 1) {
            return;
        }

        // The new task is kept in a final local so the callback can compare it with mGetNews and
        // tell whether it is still the latest request.
        final GetNews task = new GetNews(this);
        mGetNews = task;
        mGetNews.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<News>>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                //if first time no items available
                if (listEvents == null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<ArrayList<News>> response) {
                if (task != mGetNews) {
                    return;
                }

                // Only status 1 counts as success; a null response, status 4 and any other status
                // all show the error snackbar.
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else if (response.getStatus() == 1) {

                    if (response.getData() != null) {

                        // A page shorter than the requested 15 means it is the last one, so
                        // load-more is turned off; a full page, as page 1 after a refresh, turns
                        // it back on.
                        mRecyclerView.setLoadingMoreEnabled(response.getData().size() >= Config.ROWS_PER_PAGE);


                        // Later pages are appended, and page 1 replaces the list. For example,
                        // after two full pages the list holds both; a refresh sets page to 1, and
                        // the new response becomes the whole list.
                        if (listEvents != null && page != 1) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                listEvents.add(response.getData().get(i));
                            }
                        } else {
                            // first page: replace the data set
                            listEvents = response.getData();
                        }

                        // For later pages the existing adapter is only given the new items. On the
                        // first load or on page 1, a new adapter is built over listEvents, and the
                        // spinner is hidden only on this path.
                        if (actualiteAdapter != null && page != 1) {
                            actualiteAdapter.notifyAdapter(response.getData());
                        } else {
                            actualiteAdapter = new ActualiteAdapter(ActualiteActivity.this, listEvents);
                            actualiteAdapter.setListener(new ActualiteAdapter.onItemListener() {
                                @Override
                                public void onClick(int position) {
                                    // The list is read at tap time, so items appended after the
                                    // adapter was built are found too.
                                    openEvent(position, listEvents.get(position));
                                }
                            });

                            mRecyclerView.setAdapter(actualiteAdapter);

                            mProgressBar.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }

                        // Example: after page 1 loads, page becomes 2, which the next load-more
                        // sends.
                        page++;

                    } else {
                        setError();
                    }
                } else {
                    setError();
                }

                // Every path past the stale-task check reaches these lines, so the loading
                // indicators also stop after an error.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // The page is read when the request is built, before the callback's page++, so the request
        // sends the page number still to be loaded.
        mGetNews.executeAsync(new Object[]{page + "", "" + Config.ROWS_PER_PAGE, Config.SORT_DATE});
    }

    private void openEvent(int position, News news) {

        // Types are compared as strings, ignoring case. A type other than "1", "2" or "3" does
        // nothing on tap.
        if (news.getNewsType().equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, ActualiteDetailsActivity.class);
            intent.putExtra("NEWS_ID", listEvents.get(position).getId());
            startActivity(intent);
        } else if(news.getNewsType().equalsIgnoreCase("2")){
            Intent intent = new Intent(this, CarnetDeFamilleDetailsActivity.class);
            intent.putExtra("NEWS_ID", listEvents.get(position).getId());
            startActivity(intent);
        } else if(news.getNewsType().equalsIgnoreCase("3")){

            // Type 3 first fetches the event details and opens the event screen only on status 1.
            // Any failure ends silently, with no error shown.
            GetEventDetails getEventDetails = new GetEventDetails(ApplicationContext.getContext());
            getEventDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<EventDetails>>(){
                @Override
                public void onPostExecute(Response<EventDetails> response) {
                    if(response != null && response.getStatus() == 1){
                        Intent intent = new Intent(ActualiteActivity.this, EventDetailActivity.class);
                        intent.putExtra("EVENT_ID", response.getData().getEventID());
                        startActivity(intent);
                    }
                }
            });
            getEventDetails.executeAsync(news.getEventID());
        }
    }

    /* Displays an error */
    public void setError() {

        // Because page was not advanced on failure, tapping retry asks for the same page again.
        // The indefinite snackbar stays on screen until the user acts on it.
        mProgressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getNews();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
