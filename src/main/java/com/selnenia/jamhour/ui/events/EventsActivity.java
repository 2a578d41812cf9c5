/*
 * Hosts the event list in two tabs, upcoming and previous, plus a filter drawer on the END side.
 * The drawer's FilterFragment first gets three sort orders, with date selected. The list is then
 * extended in the background with the event types from GetEventTypes, and the current selection is
 * kept. Tab fragments subscribe through registerCallBack, and each chosen filter closes the drawer
 * and goes to every subscriber. setFilter has to run before getEventTypes, because that callback
 * appends to mFilterList and reads the selection through it.
 */
package com.selnenia.jamhour.ui.events;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.EventType;
import com.selnenia.jamhour.data.entities.Filter;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetEventTypes;
import com.selnenia.jamhour.utilities.FilterUpdate;
import com.selnenia.jamhour.widgets.FilterFragment;

import java.util.ArrayList;

/**
 * Events: the upcoming and the past events in two tabs. The END drawer holds the filters (the sort
 * orders, then the event types from the server); a change is passed to every registered tab.
 */
public class EventsActivity extends BaseActivity {

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private FilterFragment mFilterFragment;
    private ArrayList<Filter> mFilterList;
    /**
     * Subscribers to filter changes; registerCallBack skips one that is already present.
     */
    private ArrayList<FilterUpdate> mCallBacks = new ArrayList<>();
    private GetEventTypes mGetEventTypes;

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
        setContentView(R.layout.activity_events);

        mToolbar = findViewById(R.id.id_toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_activity_events));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The fragment is declared in the layout, so it exists as soon as setContentView returns.
        mFilterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filter_fragment);
        // Must come before getEventTypes and any getSelectedFilter call, since both need
        // mFilterList.
        setFilter();
        mFilterFragment.setFilterListener(new FilterFragment.onFilterChangedListener() {
            @Override
            public void onFilterChanged(Filter filter) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
                // Dispatch runs over a copy, so a subscriber that registers or unregisters during
                // the loop does not disturb the iteration.
                for (FilterUpdate callBack : new ArrayList<>(mCallBacks)) {
                    callBack.onFilterUpdated(filter);
                }
            }
        });

        ViewPager viewPager = findViewById(R.id.id_viewpager);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        // Adding order fixes the tab order: upcoming first, previous second, with these titles as
        // tab labels.
        adapter.addFragment(UpComingFragment.newInstance(), getResources().getString(R.string.events_upcoming));
        adapter.addFragment(PreviousEventsFragment.newInstance(), getResources().getString(R.string.events_previous));
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.id_tabs);
        tabLayout.setupWithViewPager(viewPager);

        getEventTypes();
    }

    private void setFilter() {
        mFilterList = new ArrayList<Filter>();
        // Date starts selected. The last flag is true for these sort orders and false for the
        // event types added later.
        mFilterList.add(new Filter(Config.SORT_DATE, getResources().getString(R.string.filter_date), true, true));
        mFilterList.add(new Filter(Config.SORT_NAME, getResources().getString(R.string.filter_name), false, true));
        mFilterList.add(new Filter(Config.SORT_ATTENDEES, getResources().getString(R.string.filter_attendees), false, true));
        mFilterFragment.setFilter(mFilterList);
    }

    /**
     * Adds the server's event types after the sort orders; the current choice stays selected.
     */
    private void getEventTypes() {
        // Only one event-types request runs at a time.
        if (mGetEventTypes != null && mGetEventTypes.isRunning()) {
            return;
        }
        mGetEventTypes = new GetEventTypes(this);
        mGetEventTypes.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<EventType>>>() {
            @Override
            public void onPostExecute(Response<ArrayList<EventType>> response) {
                // On failure nothing changes, and the drawer keeps only the three sort orders.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // The selection is captured before appending and then restored by identity.
                    // For example, if name (index 1) is chosen and four types arrive, the list
                    // grows to seven entries and only index 1 stays selected.
                    Filter selected = getSelectedFilter();
                    for (EventType type : response.getData()) {
                        mFilterList.add(new Filter(type.getEventTypeID(), type.getName(), false, false));
                    }
                    for (Filter filter : mFilterList) {
                        filter.setSelected(filter == selected);
                    }
                    // Gives the fragment the grown list, with the restored selection flags.
                    mFilterFragment.setFilter(mFilterList);
                }
            }
        });
        mGetEventTypes.executeAsync();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public Filter getSelectedFilter() {
        // The adapter's selected index is used directly on mFilterList, so the fragment must show
        // this list in this same order.
        return mFilterList.get(mFilterFragment.getFilterAdapter().getSelected());
    }

    public void registerCallBack(FilterUpdate callBack) {
        // Duplicates are detected with equals, through contains.
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public void unregisterCallBack(FilterUpdate callBack) {
        mCallBacks.remove(callBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the action_filter item handled below.
        getMenuInflater().inflate(R.menu.menu_events_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_filter:
                // The filter icon toggles the END drawer open or closed.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
