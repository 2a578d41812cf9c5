/*
 * Shows a paged list of Annuaire entries fetched by a GetAnnuaire task, with a sort filter in an
 * end-side drawer and a toolbar search that filters the adapter in place. onCreate wires the views
 * and the filter list, then starts the first load; each successful response either replaces the
 * list (page 1) or appends to it, and then advances page. A filter change resets page to 1 and
 * drops the current task reference, so a fresh load starts and late results from the old task are
 * ignored. Failures show a snackbar whose retry calls getAnnuaire again, and tapping an entry
 * opens AnnuaireDetailsActvity with its name and members.
 */
package com.selnenia.jamhour.ui.Annuaire;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ClassNameAdapter;
import com.selnenia.jamhour.data.entities.Annuaire;
import com.selnenia.jamhour.data.entities.Filter;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAnnuaire;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.FilterFragment;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AnnuaireClassActivity extends BaseActivity implements FilterFragment.onFilterChangedListener {

    /**
     * 1-based page number sent with the next request; it rises by one after each successful
     * response and is reset to 1 by a filter change.
     */
    private int page = 1;
    private DrawerLayout mDrawerLayout;
    private FilterFragment mFilterFragment;
    private Toolbar mToolbar;
    private LinearLayout root;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Stays null until the first successful response, which is what keeps the progress bar showing
     * in onPreExecute.
     */
    private ArrayList<Annuaire> listAnnuaire;
    private ClassNameAdapter mAdapter;
    private ProgressBar mProgressBar;
    /**
     * The task whose result counts; onPostExecute from any other task instance returns without
     * touching the list.
     */
    private GetAnnuaire mGetAnnuaire;
    /**
     * Used only to delay focusing the search view after it expands.
     */
    private Handler mHandler = new Handler();
    private MenuItem item;
    private SearchView mSearchView;
    /**
     * Set and cleared by the expand/collapse listener, and read by onBackPressed and by
     * setupSearchView when the menu is rebuilt.
     */
    private boolean mSearchViewExpanded;
    private String mSearchQuery;
    /**
     * The order of this list defines the indices returned by the filter adapter's getSelected(),
     * which pick the sort id sent with each request.
     */
    private ArrayList<Filter> mFilterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annuaire);

        mToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_activity_events));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_annuaire));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mFilterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filter_fragment);
        root= (LinearLayout) findViewById(R.id.root);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tints the indeterminate spinner by multiplying its drawable with a fixed ARGB color.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFA91A16, PorterDuff.Mode.MULTIPLY);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Must run before getAnnuaire, because the request reads mFilterList and the fragment's
        // selected index.
        setFilter();
        getAnnuaire();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_annuaire, menu);
        setupSearchView(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it closes the drawer or the search first
        // instead of leaving at once.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer is closed first, then an expanded search is collapsed, and
        // only then is the activity left.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else if (mSearchViewExpanded) {
            mSearchViewExpanded = false;
            MenuItemCompat.collapseActionView(item);
        } else {
            super.onBackPressed();
        }
    }

    private void setupSearchView(Menu menu) {
        item = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);

        View v = mSearchView.findViewById(R.id.search_plate);

        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);

        // Relies on the appcompat SearchView layout: the first child of search_plate must be the
        // SearchAutoComplete, or this cast fails.
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) ((ViewGroup) v).getChildAt(0);
        searchText.setHintTextColor(Color.parseColor("#FFFFFF"));

        // Sets TextView's private cursor drawable field by reflection; if the field is absent or
        // inaccessible, the exception is printed and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor_white);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSearchView.setQueryHint(getString(R.string.home_search_hint));
        // If the menu is rebuilt while search was open, the view is reopened and the last query
        // typed is put back.
        if (mSearchViewExpanded) {
            item.expandActionView();
            searchText.setText(mSearchQuery);
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // invoked when the user submits the query; hides the keyboard
            @Override
            public boolean onQueryTextSubmit(String s) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

                // Returning false leaves SearchView's own submit handling in place after the
                // keyboard is hidden.
                return false;
            }

            // invoked when the system has detected that there was a change in the query text
            @Override
            public boolean onQueryTextChange(String s) {

                // Before the first load mAdapter is null, so early text is only stored and not
                // applied to the list.
                mSearchQuery = s;

                // filter adapter when the user makes a text change
                if (mAdapter != null) {
                    mAdapter.setFilter(s);
                }
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                mSearchViewExpanded = true;
                // Focus is requested 100 ms later, once the action view has finished expanding.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchView.requestFocus();
                    }
                }, 100);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                mSearchViewExpanded = false;
                mSearchQuery = null;
                // Collapsing clears the stored query and also pops the fragment back stack
                // immediately.
                getSupportFragmentManager().popBackStackImmediate();
                return true;
            }
        });

    }


    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public void onFilterChanged(Filter filter) {
        // Back to page 1, so the next result replaces the list in the new order.
        mDrawerLayout.closeDrawer(GravityCompat.END);
        page = 1;
        // Clearing the reference lets getAnnuaire start even while an old load is running, and
        // makes that old task's onPostExecute fail the identity check and return.
        mGetAnnuaire = null;
        getAnnuaire();
    }

    private void setFilter() {
        mFilterList = new ArrayList<>();
        // Entries are added in a fixed order (date, name, attendees), so index 0 always maps to
        // Config.SORT_DATE.
        mFilterList.add(new Filter(Config.SORT_DATE, getResources().getString(R.string.filter_date), true, true));
        mFilterList.add(new Filter(Config.SORT_NAME, getResources().getString(R.string.filter_name), false, true));
        mFilterList.add(new Filter(Config.SORT_ATTENDEES, getResources().getString(R.string.filter_attendees), false, true));
        mFilterFragment.setFilter(mFilterList);
        mFilterFragment.setFilterListener(this);
    }

    private void getAnnuaire() {

        // Only one load is awaited at a time. A retry tap or repeated call while a request is running
        // returns here, so a page is never fetched twice and page is never advanced twice.
        if (mGetAnnuaire != null && mGetAnnuaire.isRunning()) return;

        // Kept as a final local so the callback can compare itself with mGetAnnuaire when its
        // result arrives.
        final GetAnnuaire task = new GetAnnuaire(this);
        mGetAnnuaire = task;
        mGetAnnuaire.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Annuaire>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The spinner appears only when nothing has loaded yet; later pages load without
                // it.
                if (listAnnuaire == null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Annuaire>> response) {
                if (task != mGetAnnuaire) return;
                // status 4: no connection, status 1: success
                if (response != null && response.getStatus() != 4) {
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            if (response.getData().size() < Config.ROWS_PER_PAGE) {
                            } else if (response.getData().size() == Config.ROWS_PER_PAGE) {
                            }
                            // Page 1 replaces the list, so after a filter change the new order is
                            // not mixed with the old; e.g. with page 2 the new rows are appended
                            // after the existing ones.
                            if (listAnnuaire == null || page == 1) {
                                listAnnuaire = response.getData();
                            } else {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    listAnnuaire.add(response.getData().get(i));
                                }
                            }

                            // A new adapter (and click listener) is built for the first load or
                            // page 1; later pages only hand the new rows to notifyAdapter.
                            if (mAdapter == null || page == 1) {
                                mAdapter = new ClassNameAdapter(AnnuaireClassActivity.this, listAnnuaire);
                                mRecyclerView.setAdapter(mAdapter);
                                mProgressBar.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mAdapter.setOnItemClickListener(new ClassNameAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClicked(Annuaire annuaire) {
                                        Intent intent = new Intent(AnnuaireClassActivity.this,AnnuaireDetailsActvity.class);
                                        intent.putExtra("ANNUAIRE_NAME",annuaire.getName());
                                        // Read back by AnnuaireDetailsActvity under the same two
                                        // extra keys.
                                        intent.putParcelableArrayListExtra("ANNUAIRE_MEMBERS",(ArrayList)annuaire.getMembers());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                mAdapter.notifyAdapter(response.getData());
                            }
                            // Advanced only on success, so after a failure the retry requests the
                            // same page again.
                            page++;

                        } else
                            setError();
                    } else
                        setError();
                } else
                    setError();
            }
        });
        // Every argument is passed as a string: the year before Methods.getCurrentYear() (2024
        // gives "2023"), the current page, the page size that the size checks above compare against,
        // and the selected filter's id. page is read here, before a successful response increments it.
        mGetAnnuaire.executeAsync(new Object[]{"" + (Methods.getCurrentYear() - 1), "" + page, "" + Config.ROWS_PER_PAGE,
                mFilterList.get(mFilterFragment.getFilterAdapter().getSelected()).getId()});
    }


    /**
     * Hides the spinner and shows an indefinite snackbar; its retry calls getAnnuaire, which
     * returns at once if the current task is still running.
     */
    public void setError(){
        mProgressBar.setVisibility(View.GONE);
        final Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getAnnuaire();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }
}
