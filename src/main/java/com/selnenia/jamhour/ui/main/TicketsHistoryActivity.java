/*
 * Lists the user's ticket history in two tabs, "used" and "upcoming". setupView installs the
 * toolbar as the action bar and starts the GetTicketHistory task. When the task succeeds, its
 * callback passes the two-list result to setup, which builds a ViewPager with one fragment per
 * list and links the tabs to it. A null response or status 4 shows a snackbar whose retry repeats
 * the request.
 */
package com.selnenia.jamhour.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.TicketsHistoryModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetTicketHistory;
import com.selnenia.jamhour.ui.events.UpcomingTicketsFragment;
import com.selnenia.jamhour.ui.events.UsedTicketsFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TicketsHistoryActivity extends BaseActivity {
    GetTicketHistory getTicketHistory;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appbarlayout);
        setupView();
    }

    private void setupView() {
        mToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        mToolbar.setTitle("Registre des billets");
        // The toolbar must be set as the support action bar before getSupportActionBar is used on
        // the next lines.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        GetTicketsHistory();
    }

    /**
     * Expects at least two lists: index 0 goes to the "Utilisé" tab and index 1 to the "À Venir"
     * tab. Calling it again builds a new adapter and replaces the old one.
     */
    private void setup(ArrayList<ArrayList<TicketsHistoryModel>> arrayArrayList) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(UsedTicketsFragment.newInstance(arrayArrayList.get(0)),"Utilisé");
        adapter.addFragment(UpcomingTicketsFragment.newInstance(arrayArrayList.get(1)),"À Venir");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tabs);
        // The tabs take their titles from the adapter, in the order the fragments were added.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {

                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getLanguage() {
        // Overrides the base class with the fixed value "3" for this screen.
        return "3";
    }

    private void GetTicketsHistory() {
        // If a request is already running, no second one is started.
        if (getTicketHistory != null && getTicketHistory.isRunning())
            return;

        getTicketHistory = new GetTicketHistory(this);
        getTicketHistory.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<ArrayList<TicketsHistoryModel>>>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Response<ArrayList<ArrayList<TicketsHistoryModel>>> response) {

                // A null response or status 4 shows the retry snackbar. Status 1 with data builds
                // the tabs, and any other status leaves the screen empty.
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        ArrayList<ArrayList<TicketsHistoryModel>> result = response.getData();
                        setup(result);

                    }
                }
            }
        });
        getTicketHistory.executeAsync();
    }

    public void setError() {
        // Anchored on the toolbar. The message stays until acted on, and retry calls
        // GetTicketsHistory again.
        Snackbar snackbar = Snackbar
                .make(mToolbar, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetTicketsHistory();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();


    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

}
