/*
 * Shows the member's albums as a paged list with a sort-by drawer, a search box that filters the
 * shown items, and a login check before anything loads. On activity creation an empty stored
 * member id opens a login bottom sheet; a successful login runs a payment check, and only a paid
 * result goes on to load albums, while a cancel, a failed login or an unpaid result switches the
 * main tab host to Home. getAlbums is the one loading path for first load, load-more, filter
 * changes and retry, and it keeps page, listAlbums and adapter in step. A broadcast with action
 * "101" received while the fragment is resumed also returns to Home.
 */
package com.selnenia.jamhour.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.AlbumAdapter;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.selnenia.jamhour.data.entities.CheckPaymentData;
import com.selnenia.jamhour.data.entities.Filter;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckPayment;
import com.selnenia.jamhour.threading.tasks.GetAlbums;
import com.selnenia.jamhour.ui.Albums.AlbumActivity;
import com.selnenia.jamhour.ui.user.LoginActivity;
import com.selnenia.jamhour.widgets.FilterFragment;
import com.selnenia.jamhour.widgets.SimpleDividerItemDecorationWhite;
import com.cocosw.bottomsheet.BottomSheet;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AlbumsFragment extends BaseFragment implements FilterFragment.onFilterChangedListener {
    /**
     * Next page number to request: starts at 1, is set back to 1 on refresh or filter change, and
     * goes up by one after each successful page.
     */
    private int page = 1;
    private View mView;
    private GetAlbums mGetAlbums;
    private XRecyclerView mRecyclerView;
    private FilterFragment mFilterFragment;
    /**
     * Stays null until the first successful result. A page 1 result replaces it and later pages
     * are appended. onActivityCreated only loads while it is still null.
     */
    private ArrayList<AlbumItem> listAlbums;
    /**
     * Callback through which cotisationPaid reports whether the member has paid.
     */
    public interface OnCotisationListener {
        void onCotisationFinish(boolean isPaid);
    }
    private boolean isCotisationPaid;
    private ArrayList<Filter> mFilterList;
    private DrawerLayout mDrawerLayout;
    /**
     * Listens only between onResume and onPause. abort is posted to a Handler so the tab switch
     * runs after onReceive has returned.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("101")) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        abort();
                    }
                });

            }
        }
    };
    private AlbumAdapter adapter;
    private CheckPayment mCheckPayment;

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("101");
        // Registered here and removed in onPause, so each unregister call has a matching
        // registration.
        getActivity().registerReceiver(mIntentReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mIntentReceiver);
    }

    /**
     * Also used as a once-only marker, because the fragment keeps reusing the same view and
     * recycler across onActivityCreated calls.
     */
    RecyclerView.LayoutManager                 mLayoutManager;

    /**
     * Set when Login is picked from the sheet, so the dismissal that follows does not send the
     * user back to Home.
     */
    boolean isLoginSelected = false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this guard, a second onActivityCreated on the kept view would add the divider
        // decoration again and draw doubled dividers.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecorationWhite(getActivity()));
        }

        // An empty member id is treated as logged out: the spinner is stopped and the content
        // shown behind the login sheet. A logged-in user loads only when no list exists yet, so
        // coming back to the tab keeps the earlier list and page.
        if (Config.getPref(getActivity(),"MEMBER_ID").equals("")) {
            loadingView.setLoading(false);
            showContentView();
            showLogin();
        } else if (listAlbums == null) {
            getAlbums();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The action toggles the filter drawer on the end side.
            if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.END);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu, so only this fragment's albums menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_albums, menu);
        setupSearchView(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.albums));

        // The view is built once and reused on later calls, so the recycler, drawer, filter list
        // and loading listener are set up only once.
        if (mView == null) {
            mView = withLoadingView(inflater, R.layout.fragment_albums);
            mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recycler_view);
            mDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawer_layout);
            mFilterFragment = (FilterFragment) getChildFragmentManager().findFragmentById(R.id.filter_fragment);
            setFilter();

            // Pull-to-refresh is off. onLoadMore asks for whatever page the counter holds, which
            // getAlbums only advances on success.
            mRecyclerView.setPullRefreshEnabled(false);
            mRecyclerView.setLoadingMoreProgressStyle(4);
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    getAlbums();
                }

                @Override
                public void onLoadMore() {
                    getAlbums();
                }
            });
        }
        return mView;
    }

    private void getAlbums() {
        // Only one request runs at a time, unless page 1 is asked for (a filter change): that one
        // starts anyway, and the older request's result is dropped.
        if (mGetAlbums != null && mGetAlbums.isRunning() && page != 1) {
            return;
        }

        // Kept in a final local so the callback can check whether it is still the newest task.
        final GetAlbums task = new GetAlbums(getActivity());
        mGetAlbums = task;
        mGetAlbums.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<AlbumItem>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The full-screen loading view is shown only when nothing is listed yet or page 1
                // is loading. Later pages rely on the list's own load-more footer.
                if ((listAlbums == null || listAlbums.size() == 0) || page == 1) {
                    showLoadingView();
                    loadingView.setLoading(true);
                }
            }

            @Override
            public void onPostExecute(Response<ArrayList<AlbumItem>> data) {
                if (task != mGetAlbums) {
                    return;
                }
                loadingView.setLoading(false);
                showContentView();
                // A null response or status 4 shows the error view. Only status 1 with data counts
                // as success, and every other status also ends in setError.
                if (data == null || data.getStatus() == 4) {
                    setError();
                } else if (data.getStatus() == 1) {
                    if (data.getData() != null) {
                        // A page shorter than 15 items is taken as the last one, so load-more is
                        // switched off. For example, 40 albums arrive as 15, 15 and 10, and the
                        // third page stops further loads until a full page 1 (a refresh, a
                        // filter) switches it on again.
                        mRecyclerView.setLoadingMoreEnabled(data.getData().size() >= Config.ROWS_PER_PAGE);
                        // On page 1 the list is replaced, so a filter change starts over. Later
                        // pages are appended to the same list object the adapter was built with.
                        if (listAlbums == null || page == 1)
                            listAlbums = data.getData();
                        else
                            for (int i = 0; i < data.getData().size(); i++) {
                                listAlbums.add(data.getData().get(i));
                            }
                        // A new adapter is built for page 1 so it is tied to the new list, and the
                        // click listener opens AlbumActivity with the tapped album. Later pages
                        // pass only the new items to notifyAdapter.
                        if (adapter == null || page == 1) {
                            adapter = new AlbumAdapter(getActivity(), listAlbums);
                            mRecyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClicked(AlbumItem album) {
                                    Intent mIntent = new Intent(getActivity(), AlbumActivity.class);
                                    mIntent.putExtra("ALBUM_ITEM", album);
                                    startActivity(mIntent);
                                }
                            });
                        } else {
                            adapter.notifyAdapter(data.getData());
                        }
                        // Advanced only after success, so a retry from the error view asks for the
                        // same page again.
                        page++;
                    } else {
                        setError();
                    }
                } else {
                    setError();
                }
                // Both completion calls run after every handled result, errors included, so the
                // list's progress indicators stop.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
        // Arguments are the page number, the page size and the selected filter id ("1" for date or
        // "2" for name, from setFilter). mFilterList is built in onCreateView, so this must not
        // run before it.
        mGetAlbums.executeAsync(new Object[]{"" + page, "" + Config.ROWS_PER_PAGE, "" + mFilterList.get(mFilterFragment.getFilterAdapter().getSelected()).getId()});
    }

    private void setupSearchView(Menu menu) {

        // Customises the search action view: white hint text, a white cursor and the hint string.
        final SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        View searchPlate = mSearchView.findViewById(R.id.search_plate);
        EditText searchText = (EditText) mSearchView.findViewById(R.id.search_src_text);

        ((SearchView.SearchAutoComplete) (((ViewGroup) searchPlate).getChildAt(0))).setHintTextColor(Color.parseColor("#FFFFFF"));

        // The cursor drawable is set through a private TextView field by reflection. If that
        // fails, the stack trace is printed and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchText, R.drawable.cursor_white);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        mSearchView.setQueryHint(getString(R.string.home_search_hint));

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering happens on every text change. Text typed before the first load has no
                // adapter to act on and is ignored.
                if (adapter != null)
                    adapter.setFilter(newText);
                return false;
            }
        });
    }

    /**
     * Sort options go to the filter drawer in this order. getAlbums indexes mFilterList by the
     * drawer adapter's selected position, so the order here must match the drawer's rows.
     */
    private void setFilter() {
        mFilterList = new ArrayList<>();
        mFilterList.add(new Filter(Config.SORT_DATE, getResources().getString(R.string.filter_date), true, true));
        mFilterList.add(new Filter(Config.SORT_NAME, getResources().getString(R.string.filter_name), false, true));
        mFilterFragment.setFilter(mFilterList);
        mFilterFragment.setFilterListener(this);
    }

    @Override
    public void onFilterChanged(Filter filter) {
        // Closes the drawer, then reloads from page 1 with the newly selected sort.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        page = 1;
        getAlbums();
    }

    /**
     * Shows the error message in the loading view with a retry button.
     */
    public void setError() {
        // The error state reuses the loading view. Its retry button calls getAlbums again with the
        // current page.
        loadingView.setLoading(false);
        showLoadingView();
        loadingView.setMessage(getResources().getString(R.string.Error));
        loadingView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAlbums();
            }
        });
    }

    /**
     * Overload used by the payment check: it only shows a long toast and leaves the views as they
     * are.
     */
    public void setError(String massage) {
        Toast.makeText(getContext(), massage, Toast.LENGTH_LONG).show();
    }

    private void showLogin() {
        // A dismissal without Login picked sends the user to Home. Login starts LoginActivity with
        // request code 100, and Cancel calls abort.
        new BottomSheet.Builder(getActivity()).title(getResources().getString(R.string.Login)).sheet(R.menu.menu_login).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isLoginSelected){
                    abort();
                }
            }
        }).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.login:
                        isLoginSelected = true;
                        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(mIntent, 100);
                        break;
                    case R.id.cancel:
                        abort();
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. RESULT_OK goes on to the payment check, and any other
        // result returns to Home.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {

                cotisationPaid(new OnCotisationListener() {
                    @Override
                    public void onCotisationFinish(boolean isPaid) {
                        if(!isPaid) {
                            abort();
                        }
                        else
                        {
                            getAlbums();
                        }
                    }
                });
            } else {
                abort();
            }
        }
    }

    private void abort() {
        // Clears the flag so the next login sheet dismissal is judged afresh, then switches the
        // main tab host to Home.
        isLoginSelected = false;
        ((MainActivity) getActivity()).getmTabHost().setCurrentTab(MainActivity.TAB_HOME);
    }

    /**
     * Runs CheckPayment for the stored member id and reports true only when the returned paid
     * value equals "1". Missing data and a non-1 status report false and show a toast, with the
     * message taken from the response extra for a bad status.
     */
    private void cotisationPaid(final OnCotisationListener onCotisationListener) {
        String mId = Config.getPref(getActivity(),"MEMBER_ID");

        // Each call replaces the stored task, and the callback checks that stored reference.
        mCheckPayment = new CheckPayment(getContext());
        mCheckPayment.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CheckPaymentData>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Response<CheckPaymentData> data) {
                // Reset first, so every path that does not reach the "1" check reports false.
                isCotisationPaid = false;
                // Both branches call the listener. The else branch always passes false, because
                // the flag was just reset.
                if (mCheckPayment == null || !mCheckPayment.isRunning()) {
                    if (data.getStatus() == 1) {
                        if (data.getData() != null) {
                            if (data.getData().getPaid().equals("1"))
                                isCotisationPaid = true;
                            else
                                isCotisationPaid = false;

                        } else {

                            setError(getResources().getString(R.string.Error));
                        }
                    } else {
                        setError(data.getExtra().getMessage());
                    }

                    onCotisationListener.onCotisationFinish(isCotisationPaid);
                } else {
                    onCotisationListener.onCotisationFinish(isCotisationPaid);
                }
            }
        })
                .executeAsync(mId);
    }
}
