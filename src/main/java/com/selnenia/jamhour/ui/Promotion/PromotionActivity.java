/*
 * Shows a paged list of promotions, loaded by GetPromotions or, after a submitted search, by
 * SearchPromotions. Each load sends the page number, the page size and the selected sort filter's
 * id. The shared fields page, mQuery, mRequest, isRefresh, listPromotions and mAdapter tie
 * everything together: page 1 replaces the list and builds a new adapter, later pages are
 * appended, and each successful load advances page. Pull-to-refresh, load-more, filter changes,
 * the search close button and the error retry all lead into the two load methods. Tapping a
 * promotion opens PromotionDetailsActivity with that Promotion as an extra.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PromotionAdapter;
import com.selnenia.jamhour.data.entities.Filter;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetPromotions;
import com.selnenia.jamhour.threading.tasks.SearchPromotions;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.FilterFragment;
import com.selnenia.jamhour.widgets.SimpleDividerItemDecorationGrey;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PromotionActivity extends BaseActivity implements FilterFragment.onFilterChangedListener {

    private Toolbar mToolbar;
    private RelativeLayout root;
    private ProgressBar mProgressBar;
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private PromotionAdapter mAdapter;
    private Handler mHandler = new Handler();
    private DrawerLayout mDrawerLayout;
    private AppBarLayout appBarLayout;
    private FilterFragment mFilterFragment;
    private ArrayList<Filter> mFilterList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The next page to request. It starts at 1, is reset to 1 before every fresh load, and is
     * incremented after each successful load; after pages 1 and 2 have loaded, it holds 3.
     */
    private int page = 1;
    /**
     * The list given to the adapter when page 1 loads; results from later pages are appended to
     * it.
     */
    private ArrayList<Promotion> listPromotions;
    private MenuItem item;
    private GetPromotions mGetPromotions;
    private SearchPromotions searchPromotions;
    /** The submitted search, while its results are shown; null for the unfiltered list. */
    private String mQuery;
    /** Number of the latest load; a callback from any earlier load is ignored. */
    private int mRequest;
    /**
     * True when a pull gesture started the load, so the centre progress bar is not shown on top of
     * the refresh indicator.
     */
    boolean isRefresh = false;

    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        root = findViewById(R.id.main_content);
        mToolbar = findViewById(R.id.id_toolbar);
        mProgressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with a fixed ARGB colour, using MULTIPLY mode.
        mProgressBar.getIndeterminateDrawable().setColorFilter(
                0xFFA91A16, android.graphics.PorterDuff.Mode.MULTIPLY);
        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        appBarLayout = findViewById(R.id.id_appbar);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecorationGrey(this));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh always calls getPromotions, which clears mQuery, so refreshing
                // returns to the list without the search.
                page = 1;
                isRefresh = true;
                getPromotions();
            }
        });
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // This pull-to-refresh of the XRecyclerView does the same as the
                // SwipeRefreshLayout one: page 1, unfiltered list.
                isRefresh = true;
                page = 1;
                getPromotions();
            }

            // Keeps the current page, which the last successful load already advanced. After a
            // search the next page of the same search is loaded.
            @Override
            public void onLoadMore() {
                isRefresh = false;
                if (mQuery != null) searchPromotions(mQuery); else getPromotions();
            }
        });
        mToolbar.setTitle(getResources().getString(R.string.promotions));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The filter fragment is declared in the layout and is found by its id.
        mFilterFragment = (FilterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.filter_fragment);

        // This must run before the first getPromotions, because every load reads the selected
        // filter from mFilterFragment's adapter and looks up its position in mFilterList.
        setFilter();

        isRefresh = false;
        getPromotions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_promotion, menu);
        setupSearchView(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        // Both handled items still go on to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the end-side filter drawer first. It leaves the activity only when the
        // drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    private void setupSearchView(Menu menu) {

        item = menu.findItem(R.id.action_search);

        final SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(item);

        // The close button reloads the unfiltered list from page 1 before clearing the text. It
        // then keeps focus in the field, so a new query can be typed straight away.
        mSearchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                isRefresh = false;
                getPromotions();

                Methods.hideKeyboard(PromotionActivity.this, mSearchView);
                ((SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text)).setText("");
                mSearchView.findViewById(R.id.search_src_text).requestFocus();
            }
        });

        View searchPlate = mSearchView.findViewById(R.id.search_plate);
        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        // The first child of the search plate is treated as the text field, and its hint is
        // coloured white.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) ((ViewGroup) searchPlate).getChildAt(0);
        searchAutoComplete.setHintTextColor(Color.parseColor("#FFFFFF"));

        // Reflection points TextView's private cursor field at cursor_white. Any failure is
        // printed, and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.cursor_white);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        mSearchView.setQueryHint(getString(R.string.home_search_hint));

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting resets page to 1, so the search results replace the current list
                // rather than being added to it.
                Methods.hideKeyboard(PromotionActivity.this, mSearchView);
                isRefresh = false;
                page = 1;
                searchPromotions(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no search; only a submit does.
                return false;
            }
        });

    }

    private void setFilter() {

        mFilterList = new ArrayList<Filter>();

        // The order of entries matters, because the selected position from the filter adapter is
        // used as an index into mFilterList.
        mFilterList.add(new Filter(Config.SORT_DATE, getResources().getString(R.string.filter_date), true, true));
        mFilterList.add(new Filter(Config.SORT_NAME, getResources().getString(R.string.filter_name), false, true));
        mFilterList.add(new Filter(Config.SORT_ATTENDEES, getResources().getString(R.string.filter_attendees), false, true));

        mFilterFragment.setFilter(mFilterList);
        // Registering this activity as the listener routes every selection to onFilterChanged.
        mFilterFragment.setFilterListener(this);
    }

    @Override
    public void onFilterChanged(Filter filter) {
        // Back to page 1, so the next result replaces the list in the new order.
        mDrawerLayout.closeDrawer(GravityCompat.END);
        page = 1;
        isRefresh = false;
        // A search that is being shown keeps its query under the new sort order.
        if (mQuery != null) searchPromotions(mQuery); else getPromotions();
    }

    private void getPromotions() {
        // While a load is running, further load-more requests are dropped. A request for page 1
        // replaces any running load, whose result is then ignored.
        if (page != 1 && mGetPromotions != null && mGetPromotions.isRunning()) {
            return;
        }
        // Each load takes a new number. For example, if a refresh takes request 5 while request 4
        // is still running, request 4's result is dropped when it arrives.
        final int request = ++mRequest;
        // Clearing the query makes load-more, filter changes and retry carry on with the
        // unfiltered list.
        mQuery = null;
        mGetPromotions = new GetPromotions(this);
        mGetPromotions.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Promotion>>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!isRefresh) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPostExecute(Response<ArrayList<Promotion>> result) {
                // Stale results return before they touch the progress bar or the refresh
                // indicators; the newer load takes care of both.
                if (request != mRequest) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // A null result or status 4 shows the error. Only status 1 with non-null data
                // reaches the list. Any other status, or status 1 with null data, also ends in
                // setError.
                if (result == null || result.getStatus() == 4) {
                    setError();
                } else {
                    if (result.getStatus() == 1) {
                        if (result.getData() != null) {
                            // A short page marks the end of the list. For example, 15 items keep
                            // load-more enabled (or enable it again on page 1 after a refresh or a
                            // search), while 7 disable it.
                            mRecyclerView.setLoadingMoreEnabled(result.getData().size() >= Config.ROWS_PER_PAGE);

                            // On page 1, listPromotions becomes the returned list itself. On later
                            // pages, each returned item is appended to it.
                            if (listPromotions != null && page != 1) {
                                for (int i = 0; i < result.getData().size(); i++) {
                                    listPromotions.add(result.getData().get(i));
                                }
                            } else {
                                listPromotions = result.getData();
                            }

                            // Later pages give only the newly fetched items to notifyAdapter. Page
                            // 1, or the first load with no adapter yet, builds a new adapter over
                            // listPromotions and attaches the click handler.
                            if (mAdapter != null && page != 1) {
                                mAdapter.notifyAdapter(result.getData());
                            } else {
                                mAdapter = new PromotionAdapter(PromotionActivity.this, listPromotions);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setOnItemClickListener(new PromotionAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClicked(Promotion pPromotion) {
                                        Intent intent = new Intent(PromotionActivity.this, PromotionDetailsActivity.class);
                                        intent.putExtra("PROMOTION", pPromotion);
                                        startActivity(intent);
                                    }
                                });
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // page advances only on success, so a failed load is retried at the
                            // same page.
                            page++;
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }
                // These calls run after every result that is not stale, errors included, so the
                // load-more footer and both refresh indicators always stop.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Arguments are the page number, the page size and the selected filter's id, all as strings.
        mGetPromotions.executeAsync(page + "", "" + Config.ROWS_PER_PAGE, mFilterList.get(mFilterFragment.getFilterAdapter().getSelected()).getId());
    }

    private void searchPromotions(String search) {
        // A submitted search starts from page 1 (set on submit), so its results replace the
        // current list; load-more asks for its next pages.
        if (page != 1 && searchPromotions != null && searchPromotions.isRunning()) {
            return;
        }
        // Searches and plain loads draw from the same counter, so whichever started last wins,
        // whatever its kind.
        final int request = ++mRequest;
        // The query is kept so that load-more, filter changes and retry repeat this search.
        mQuery = search;
        searchPromotions = new SearchPromotions(this);
        searchPromotions.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Promotion>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!isRefresh) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPostExecute(Response<ArrayList<Promotion>> result) {
                if (request != mRequest) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                if (result == null || result.getStatus() == 4) {
                    setError();
                } else {
                    if (result.getStatus() == 1) {
                        if (result.getData() != null) {
                            // Results are handled exactly as in getPromotions: page 1 replaces the
                            // list and builds a new adapter, later pages append, and page advances
                            // only on success.
                            mRecyclerView.setLoadingMoreEnabled(result.getData().size() >= Config.ROWS_PER_PAGE);

                            if (listPromotions != null && page != 1) {
                                for (int i = 0; i < result.getData().size(); i++) {
                                    listPromotions.add(result.getData().get(i));
                                }
                            } else {
                                listPromotions = result.getData();
                            }

                            if (mAdapter != null && page != 1) {
                                mAdapter.notifyAdapter(result.getData());
                            } else {
                                mAdapter = new PromotionAdapter(PromotionActivity.this, listPromotions);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setOnItemClickListener(new PromotionAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClicked(Promotion pPromotion) {
                                        Intent intent = new Intent(PromotionActivity.this, PromotionDetailsActivity.class);
                                        intent.putExtra("PROMOTION", pPromotion);
                                        startActivity(intent);
                                    }
                                });
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            page++;
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Same arguments as getPromotions, with the search text added as a fourth string.
        searchPromotions.executeAsync(page + "", "" + Config.ROWS_PER_PAGE, mFilterList.get(mFilterFragment.getFilterAdapter().getSelected()).getId(), search);
    }

    public void setError() {
        // The snackbar stays until it is dismissed. Retry reruns the current search, or the
        // unfiltered getPromotions, at the current page, and shows the centre progress bar.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                if (mQuery != null) searchPromotions(mQuery); else getPromotions();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

}
