/*
 * Loads one association's details and its events in parallel, using the ID from the launching
 * intent, then shows them in two tabs. Each task callback stores its result in a field. The second
 * one to finish calls setup, which builds a PagerAdapter holding AssociationDescFragment and
 * AssociationEventsFragment and links the tabs to the pager. A failure from either task shows a
 * snackbar whose retry reissues the requests still needed. Static helpers for greying out image
 * buttons are also kept here.
 */
package com.selnenia.jamhour.ui.association;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.Albums.AssociationDetails;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAssociationDetails;
import com.selnenia.jamhour.threading.tasks.GetEventsByAssociation;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * associationDetails and eventsList start null and are set by their task callbacks, and setup
 * reads both of them.
 */
public class AssociationDetailsActivity extends BaseActivity {

    private View root;
    private ViewPager mPager;
    private TabLayout mTabLayout;
    private Toolbar toolbar;
    private ProgressBar mProgressBar;
    private AssociationDetails associationDetails;
    private GetAssociationDetails mGetAssociationDetails;
    private GetEventsByAssociation mGetEventsByAssociation;
    private ArrayList<Event> eventsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_details);
        toolbar = findViewById(R.id.id_toolbar);
        root = findViewById(R.id.main_content);
        mPager = findViewById(R.id.id_viewpager);
        toolbar.setTitle(getResources().getString(R.string.associations));
        mTabLayout = findViewById(R.id.id_tabs);
        mProgressBar = findViewById(R.id.progressBar);
        // Applies the same spinner tint as the association list screen.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xffA91A16, android.graphics.PorterDuff.Mode.MULTIPLY);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Both requests start together. setup() runs once both have answered, so the Events tab
        // gets the events whichever request comes back first.
        getEventsByAssociation();
        getAssociationsDetails();

        getActionBarToolbar().setTitle(getString(R.string.association));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }


    /**
     * Returns null when the extra is missing, and the value is passed to both tasks without a
     * check.
     */
    private String getAssociationID() {
        return getIntent().getStringExtra("AssociationID");
    }


    private void getAssociationsDetails() {
        // A call made while the details request is running is ignored, so a retry during a load
        // does not start a duplicate.
        if (mGetAssociationDetails != null && mGetAssociationDetails.isRunning())
            return;
        mGetAssociationDetails = new GetAssociationDetails(this);
        mGetAssociationDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<AssociationDetails>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Both tasks drive the same loading view from BaseActivity. Whichever finishes
                // first calls showContentView, even while the other may still be running.
                loadingView.setLoading(true);
                showLoadingView();
            }

            @Override
            public void onPostExecute(Response<AssociationDetails> response) {
                loadingView.setLoading(false);
                showContentView();
                // status 4: no connection, status 1: success
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else {
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            associationDetails = response.getData();
                            // mGetEventsByAssociation is already set here, because onCreate starts
                            // the events task first. If the events have already answered, setup
                            // runs now; otherwise the events callback calls it.
                            if (!mGetEventsByAssociation.isRunning()) setup();
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }

            }
        });
        String id = getAssociationID();
        mGetAssociationDetails.executeAsync(id);
    }


    private void getEventsByAssociation() {
        if (mGetEventsByAssociation != null && mGetEventsByAssociation.isRunning())
            return;
        mGetEventsByAssociation = new GetEventsByAssociation(this);
        mGetEventsByAssociation.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Event>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
                showLoadingView();
            }

            @Override
            public void onPostExecute(Response<ArrayList<Event>> response) {
                loadingView.setLoading(false);
                showContentView();
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else {
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            // The events reach the UI through setup(), below once the details
                            // are in.
                            eventsList = response.getData();
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }
                // Runs once details exist, whether the events succeeded or failed. If they failed,
                // eventsList may still be null and the events tab shows its no-data text. For
                // example, if the details answer first, they skip setup because the events task is
                // running. The events then answer and call setup here.
                if (associationDetails != null) setup();
            }
        });
        String id = getAssociationID();
        mGetEventsByAssociation.executeAsync(id);
    }


    /**
     * Builds a new PagerAdapter on every call, with Description at index 0 and events at index 1.
     * A successful retry calls it again and replaces the previous adapter.
     */
    private void setup() {
        mProgressBar.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.VISIBLE);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(AssociationDescFragment.newInstance(associationDetails), getResources().getString(R.string.Description));
        adapter.addFragment(AssociationEventsFragment.newInstance(eventsList), getResources().getString(R.string.Evenement));

        mPager.setAdapter(adapter);
        // Index 0 selects the Description tab.
        mPager.setCurrentItem(0);
        // Called after setAdapter, so the tabs are created from the adapter's pages.
        mTabLayout.setupWithViewPager(mPager);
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
     * Shown for failures from either task. Retry requests the details again, and the events too
     * if they have not loaded.
     */
    public void setError() {
        Snackbar snackbar = Snackbar
                .make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (eventsList == null) getEventsByAssociation();
                        getAssociationsDetails();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }
    /**
     * Has the same body as the helper in AssociationDescFragment: it sets the button's enabled
     * state and its icon, greyed when disabled.
     */
    public static void setImageButtonEnabled(Context ctxt, boolean enabled, ImageButton item, int iconResId) {
        item.setEnabled(enabled);
        Drawable originalIcon = ctxt.getResources().getDrawable(iconResId);
        Drawable icon = enabled ? originalIcon : convertDrawableToGrayScale(originalIcon);
        item.setImageDrawable(icon);
    }

    public static Drawable convertDrawableToGrayScale(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate() keeps the grey filter on this instance only, and a null input returns null
        // before this point.
        Drawable res = drawable.mutate();
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

}
