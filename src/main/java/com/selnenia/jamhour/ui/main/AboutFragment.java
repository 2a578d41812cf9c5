/*
 * Shows a tabbed "about" screen from data fetched by a GetAboutUs task. The fetch starts once the
 * activity is created. On success, setup fills a ViewPager with sub-fragments and links the
 * TabLayout to it, making visible the tabs that onCreateView hid. While the fragment is resumed, a
 * broadcast receiver reruns the fetch whenever an intent with action "101" arrives. Failures show
 * a snackbar whose retry calls the same fetch. getAboutUs ignores calls while an earlier task is
 * still running, so broadcasts and retries do not pile up requests.
 */
package com.selnenia.jamhour.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.AboutUsWrapper;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAboutUs;
import com.selnenia.jamhour.ui.AboutUs.LinksFragment;
import com.selnenia.jamhour.ui.AboutUs.NDJFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

public class AboutFragment extends BaseFragment {
    private LinearLayout root;
    private ViewPager mPager;
    private TabLayout tabLayout;
    private GetAboutUs mGetAboutUs;


    /**
     * Posts the reload through a Handler on the thread that delivers the broadcast, so getAboutUs
     * runs after onReceive has returned rather than inside it.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("101")) {
                Handler handler = new Handler();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getAboutUs();
                    }
                });
            }
        }
    };




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item so this screen shows no option menu entries, including ones other
        // fragments or the activity added.
        menu.clear();
    }
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getAboutUs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("101");

        // Registered here and unregistered in onPause, so the receiver only listens while the
        // fragment is resumed and each register has a matching unregister.
        getActivity().registerReceiver(mIntentReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mIntentReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The view comes from BaseFragment's withLoadingView; the task callbacks later switch it
        // with showLoadingView and showContentView.
        View v = withLoadingView(inflater, R.layout.fragment_about_us);
        root = (LinearLayout) v.findViewById(R.id.root);
        mPager = (ViewPager) v.findViewById(R.id.id_viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.id_tabs);

        // Tabs stay hidden until setup has an adapter whose titles they can show.
        tabLayout.setVisibility(View.GONE);

        mPager = (ViewPager) v.findViewById(R.id.id_viewpager);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_about_us));
        return v;
    }

    /**
     * Tabs appear in addFragment order. The status tab is added only when the KEY_PAID preference
     * is "1" and MEMBER_ID is non-empty, so the pager has six or seven pages. Each call builds a
     * fresh adapter, so a reload replaces the tabs.
     */
    private void setup(AboutUsWrapper aboutUsWrapper) {
        PagerAdapter mAdapter = new PagerAdapter(getChildFragmentManager());

        mAdapter.addFragment(NDJFragment.newInstance(aboutUsWrapper.getAbout()), getResources().getString(R.string.College));
        mAdapter.addFragment(NDJFragment.newInstance(aboutUsWrapper.getNdjAmicale()), getResources().getString(R.string.NDJ_Amicale));
        if(Config.getPref(ApplicationContext.getContext(), "KEY_PAID").equals("1") &&
                    !Config.getPref(ApplicationContext.getContext(), "MEMBER_ID").equals(""))
        mAdapter.addFragment(new StatusFragment(), getResources().getString(R.string.status));

        mAdapter.addFragment(NDJFragment.newInstance(aboutUsWrapper.getMutuelle()), getResources().getString(R.string.mutuelle));
        mAdapter.addFragment(NDJFragment.newInstance(aboutUsWrapper.getAnnonciations()), getResources().getString(R.string.Annonciation));
        mAdapter.addFragment(LinksFragment.newInstance(aboutUsWrapper.getLinks()), getResources().getString(R.string.LIENS));

        mAdapter.addFragment(SponsorFragment.newInstance(), getResources().getString(R.string.sponsors));

        mPager.setAdapter(mAdapter);
        // Tab titles come from the adapter, so this must follow setAdapter.
        tabLayout.setupWithViewPager(mPager);

        tabLayout.setVisibility(View.VISIBLE);
    }



    private void getAboutUs() {
        if (mGetAboutUs != null && mGetAboutUs.isRunning()) {
            return;
        }
        mGetAboutUs = new GetAboutUs(getActivity());

        mGetAboutUs.setTaskCallback(new BaseTask.BaseTaskCallback<Response<AboutUsWrapper>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
                showLoadingView();
            }

            @Override
            public void onPostExecute(Response<AboutUsWrapper> result) {
                // Stops when the fragment is no longer attached, since resources, the loading view
                // and root are then unusable.
                if (!isAdded())
                    return;
                loadingView.setLoading(false);
                showContentView();

                // Only status 1 with non-null data reaches setup. A null result, status 4, any
                // other status, or missing data all end in setError.
                if (result == null || result.getStatus() == 4) {
                    setError();
                } else if (result.getStatus() == 1) {
                    if (result.getData() != null) {
                        setup(result.getData());
                    } else {
                        setError();
                    }
                } else {
                    setError();
                }
            }
        });
        mGetAboutUs.executeAsync();
    }

    /**
     * The snackbar stays until dismissed or retried. Retry calls getAboutUs, which does nothing if
     * a fetch is still running.
     */
    private void setError() {
        Snackbar snackbar = Snackbar
                .make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAboutUs();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }
}
