/*
 * Hosts the survey screen: a toolbar with an up button above a ViewPager with two tabs. One tab
 * holds the latest surveys and the other the previous results. The tabs are linked to the pager,
 * so their titles come from the strings given to the adapter.
 */
package com.selnenia.jamhour.ui.Sondage;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class SurveyActivity extends BaseActivity {
    private CoordinatorLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appbarlayout);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_sondage));
        // The toolbar must be set as the action bar first, or the getSupportActionBar calls below
        // have nothing to configure.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setup();
    }

    private void setup() {
        ViewPager viewPager = findViewById(R.id.id_viewpager);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        LatestSurveyFragment latestFragment = new LatestSurveyFragment();
        // The order of addFragment calls sets the tab order, so the latest surveys come first and
        // previous results second.
        pagerAdapter.addFragment(LatestSurveyFragment.newInstance(), getResources().getString(R.string.Latest));
        PreviousSurveryFragment previousSurveryFragment = new PreviousSurveryFragment();
        pagerAdapter.addFragment(PreviousSurveryFragment.newInstance(), getResources().getString(R.string.PreviousResult));
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.id_tabs);
        // setupWithViewPager builds one tab per adapter page and takes each tab's label from the
        // title added with that page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like the back button, and the item is then still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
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
