/*
 * Loads the family-notice categories with a GetCarnetDeFamille task and builds one swipeable tab
 * per category. onCreate binds the toolbar, spinner and tab strip, hides the tabs and calls
 * getCarnet. The task callback hands the category list to setup only for a status-1 response with
 * data; every other outcome calls setError, whose snackbar retry runs getCarnet again. setup
 * creates a CarnetDetailsFragment for each category's news and links the TabLayout to the
 * ViewPager, while the mGetCarnetDeFamille field lets getCarnet skip a request while one is still
 * running.
 */
package com.selnenia.jamhour.ui.CarnetFamille;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.CarnetDeFamilleCategory;
import com.selnenia.jamhour.data.entities.CarnetDeFamilleWrapper;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetCarnetDeFamille;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CarnetDeFamilleTabActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager mPager;
    private ProgressBar mProgressBar;
    private CoordinatorLayout root;
    /**
     * Current task, checked by getCarnet so a retry does not start a duplicate request; replaced
     * on every accepted call.
     */
    private GetCarnetDeFamille mGetCarnetDeFamille;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnet_tab);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_carnet_famille));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        root = findViewById(R.id.main_content);

        mProgressBar = findViewById(R.id.progressBar);
        // Tints the spinner by multiplying its drawable with a fixed ARGB colour, the same value
        // used by CarnetDeFamilleDetailsActivity.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xffA91A16, PorterDuff.Mode.MULTIPLY);

        tabLayout = findViewById(R.id.id_tabs);
        // The tab strip stays hidden until setup has built pages, so no empty tabs show while
        // loading or after an error.
        tabLayout.setVisibility(View.GONE);

        getCarnet();
    }

    /**
     * Builds one page per category in list order, for example three categories give three
     * fragments and three tabs, each titled by getCategoryName. An empty list yields an adapter
     * with no pages; categoryList must not be null since size() is called on it.
     */
    private void setup(ArrayList<CarnetDeFamilleCategory> categoryList) {

        // The pager is looked up here rather than in onCreate, so the field is set only once setup
        // runs.
        mPager = findViewById(R.id.id_viewpager);
        PagerAdapter mPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < categoryList.size(); i++) {
            // Each fragment receives only its own category's news list through newInstance.
            mPagerAdapter.addFragment(CarnetDetailsFragment.newInstance(
                    categoryList.get(i).getListOfNews()), categoryList.get(i).getCategoryName());
        }

        mPager.setAdapter(mPagerAdapter);
        tabLayout.setVisibility(View.VISIBLE);
        // setupWithViewPager builds the tabs from the pager's adapter, so it must follow
        // setAdapter.
        tabLayout.setupWithViewPager(mPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getCarnet() {

        if (mGetCarnetDeFamille != null && mGetCarnetDeFamille.isRunning())
            return;

        mGetCarnetDeFamille = new GetCarnetDeFamille(CarnetDeFamilleTabActivity.this);
        mGetCarnetDeFamille.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CarnetDeFamilleWrapper>>() {

            @Override
            public void onPreExecute() {
                // Shows the spinner each time a new task starts, including retries from the
                // snackbar.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<CarnetDeFamilleWrapper> mCarnetDeFamille) {

                // The spinner is hidden before the outcome is checked, so setError does not need
                // to hide it.
                mProgressBar.setVisibility(View.GONE);
                // Outcome trace: null or status 4 goes to setError; status 1 with data calls
                // setup; status 1 with null data, or any other status, also goes to setError.
                if (mCarnetDeFamille == null || mCarnetDeFamille.getStatus() == 4) {
                    setError();
                } else {
                    if (mCarnetDeFamille.getStatus() == 1) {
                        if (mCarnetDeFamille.getData() != null) {
                            setup(mCarnetDeFamille.getData().getListOfCategories());
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }
            }
        });

        // Called without arguments, since the task fetches every category at once.
        mGetCarnetDeFamille.executeAsync();
    }


    /**
     * Anchored on the CoordinatorLayout root; the indefinite snackbar stays until its retry action
     * reruns getCarnet or it is dismissed.
     */
    private void setError() {
        Snackbar snackbar = Snackbar
                .make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCarnet();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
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
