/*
 * Shows the details of the promotion passed in the launching intent under "PROMOTION". onCreate
 * sets up the toolbar and progress bar and, if a promotion is present, starts an asynchronous
 * GetPromotionDetails fetch keyed by its ID. On success the callback stores the returned details
 * and calls setup(), which hides the spinner and builds a three-tab pager. Any other outcome calls
 * setError(), whose snackbar retry runs the fetch again. The download icon only forwards taps to a
 * listener registered through setOnDownloadClickListener.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.entities.PromotionDetails;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetPromotionDetails;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

public class PromotionDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ProgressBar mProgressBar;

    private TabLayout mTabLayout;
    private ViewPager mPager;
    private GetPromotionDetails mGetpromotionsDetails;

    private View root;
    private Promotion mPromotion;
    private PromotionDetails promotionDetails;

    private ImageView btnDownload;
    private OnDownloadClickListener onDownloadClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);

        // The snackbar from setError() is anchored to this view.
        root = findViewById(R.id.main_content);

        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_promotion));
        mTabLayout = (TabLayout) findViewById(R.id.id_tabs);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFA91A16, android.graphics.PorterDuff.Mode.MULTIPLY);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Without this extra no fetch starts, so the spinner stays up, the tabs never appear and
        // the title keeps its plain form.
        mPromotion = getIntent().getParcelableExtra("PROMOTION");

        if (mPromotion != null) {
            getPromotionsDetails();
            // The promotion title is appended after a space, so a promotion titled "Alpha" gives
            // the base title followed by " Alpha".
            toolbar.setTitle(getResources().getString(R.string.title_activity_promotion) + " " + mPromotion.getPromotionTitle());
        }

        btnDownload = (ImageView) findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);
    }

    /**
     * Runs only after a successful fetch, so promotionDetails is non-null here, which getEvents()
     * below relies on. The order in which fragments are added fixes the tab index: 0 is the
     * description, 1 the members and 2 the events.
     */
    private void setup() {
        mProgressBar.setVisibility(View.GONE);

        mPager = (ViewPager) findViewById(R.id.id_viewpager);
        mTabLayout.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.VISIBLE);

        PagerAdapter mPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        mPagerAdapter.addFragment(DescriptionFragment.newInstance(mPromotion, promotionDetails),
                getResources().getString(R.string.Description));
        mPagerAdapter.addFragment(ClassFragment.newInstance(mPromotion, promotionDetails),
                getResources().getString(R.string.Members));
        mPagerAdapter.addFragment(PromotionEventsFragment.newInstance(promotionDetails.getEvents()),
                getResources().getString(R.string.Evenement));

        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tabs);
        // Links the tabs and the pager so that selecting either one moves the other.
        tabLayout.setupWithViewPager(mPager);

        // The listener is added after setCurrentItem(0), so the download icon's first visibility
        // comes from the layout.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The icon is kept only on the description page, index 0, and is hidden on the
                // members and events pages.
                if (position == 0) {
                    btnDownload.setVisibility(View.VISIBLE);
                } else {
                    btnDownload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void getPromotionsDetails() {

        // A second call while a fetch is still running is ignored, so a retry tap during a fetch
        // does nothing.
        if (mGetpromotionsDetails != null && mGetpromotionsDetails.isRunning())
            return;

        mGetpromotionsDetails = new GetPromotionDetails(getBaseContext());

        mGetpromotionsDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<PromotionDetails>>() {

            @Override
            public void onPostExecute(Response<PromotionDetails> response) {

                // Success needs status 1 and non-null data. A null response, status 4, any other
                // status, or status 1 without data all lead to setError().
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        promotionDetails = response.getData();
                        setup();
                    } else {
                        setError();
                    }
                } else {
                    setError();
                }
            }
        });
        // mPromotion is non-null here, because onCreate calls this only when the extra exists and
        // a retry can only follow that first call.
        mGetpromotionsDetails.executeAsync(mPromotion.getPromotionID());
    }

    private void setError() {
        mProgressBar.setVisibility(View.GONE);

        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or the retry action
        // is tapped. The spinner hidden above is not shown again during the retry.
        Snackbar s = Snackbar.make(root,
                getResources().getString(R.string.Error),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPromotionsDetails();
                    }
                });
        s.setActionTextColor(Color.RED);
        s.show();
    }


    /**
     * Only one listener is held at a time: each call to setOnDownloadClickListener replaces it,
     * and passing null clears it.
     */
    public interface OnDownloadClickListener {

        void onClicked();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownload:
                // A tap made while no listener is registered is dropped.
                if (onDownloadClickListener != null) {
                    onDownloadClickListener.onClicked();
                }
                break;
        }
    }


    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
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
