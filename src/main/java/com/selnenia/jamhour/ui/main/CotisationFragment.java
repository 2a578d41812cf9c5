/*
 * Shows the member's cotisation state as two tabs, payment and payment history, in a ViewPager,
 * behind the same login gate as the albums list. onCreateView builds the pager, an empty
 * PagerAdapter and the tab strip. onActivityCreated attaches an overlay over the whole activity,
 * then either opens the login sheet or loads the status. The status task shows the overlay while
 * it runs, adds the two pages when data arrives, sets the adapter and hides the overlay. A
 * cancelled or failed login, or a "101" broadcast, switches the main tab host to Home.
 */
package com.selnenia.jamhour.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.CotisationObjectModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetMemberCotisationStatus;
import com.selnenia.jamhour.ui.cotisation.PaymentFragment;
import com.selnenia.jamhour.ui.cotisation.PaymentHistoryFragment;
import com.selnenia.jamhour.ui.user.LoginActivity;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.material.tabs.TabLayout;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class CotisationFragment extends BaseFragment implements LoadingView.LoadingViewListener {
    /**
     * Covers the whole activity, not only this fragment, while the status request runs.
     */
    private LoadingView mLoadingViewOverlay;

    private ViewPager mPager;
    PagerAdapter adapter;
    /**
     * Kept so a second call is ignored while one is running, and so onLoadingViewHide can cancel
     * it.
     */
    GetMemberCotisationStatus getMemberCotisationStatus;

    /**
     * Set when Login is picked so the sheet's dismissal does not abort.
     */
    boolean            isLoginSelected = false;


    /**
     * Same as in the albums list: while resumed, a "101" broadcast posts abort to run after
     * onReceive returns.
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

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("101");
        getActivity().registerReceiver(mIntentReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mIntentReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attach loading overlay view over whole activity
        mLoadingViewOverlay = LoadingView.attachToActivity(getActivity());
        mLoadingViewOverlay.setLoadingViewListener(this);
        // Stays hidden until the status task's onPreExecute shows it.
        mLoadingViewOverlay.hide();
        // An empty member id opens the login sheet. Otherwise the content is shown and the status
        // is requested at once.
        if (Config.getPref(getActivity(),"MEMBER_ID").equals("")) {
            showLogin();
        } else {
            loadingView.setLoading(false);
            showContentView();
            GetMemberCotisationStatus();
        }
    }


    private void GetMemberCotisationStatus() {

        String mId = Config.getPref(getContext(),"MEMBER_ID");
        if (getMemberCotisationStatus != null && getMemberCotisationStatus.isRunning()) {
            //if somethings is running return.
            return;
        }
        getMemberCotisationStatus = new GetMemberCotisationStatus(getActivity());
        getMemberCotisationStatus.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CotisationObjectModel>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mLoadingViewOverlay.show();
            }

            @Override
            public void onPostExecute(Response<CotisationObjectModel> data) {
                // Pages are added only when data is present. If building them throws, the error is
                // printed and any page already added stays. The adapter is set on the pager in
                // every case, so the tabs can be empty.
                if (data.getData() != null) {
                    try {
                        // The payment page gets the response message, the amount as a string, the
                        // paid value and the transaction link.
                        adapter.addFragment(PaymentFragment.newInstance(data.getMessage(),String.valueOf(data.getData().getAmount()),data.getData().getPaid(),data.getData().getTransactionLink()), getResources().getString(R.string.Payment));
                        adapter.addFragment(PaymentHistoryFragment.newInstance(data.getData().getHistory()), getResources().getString(R.string.Payment_history));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mPager.setAdapter(adapter);
                mLoadingViewOverlay.hide();

            }
        });

        getMemberCotisationStatus.executeAsync(new Object[]{mId,""});
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This fragment adds no action items. Clearing removes those already in the menu.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        View view = withLoadingView(inflater, R.layout.fragment_cotisation);

        mPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        // Each onCreateView makes a new adapter on the child fragment manager. setupWithViewPager
        // links the tabs to the pager, so the tab titles appear once the adapter is set.
        adapter = new PagerAdapter(getChildFragmentManager());
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.id_tabs);
        tabLayout.setupWithViewPager(mPager);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.cotisation));

        return view;
    }


    private void showLogin() {
        // Dismissing the sheet without picking Login aborts. Login starts LoginActivity with
        // request code 100, and Cancel aborts directly.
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
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful login reveals the content view and loads the member's status.
                loadingView.setLoading(false);
                showContentView();
                GetMemberCotisationStatus();
            } else {
                abort();
            }
        }
    }

    private void abort() {
        // Clears the flag for the next login sheet, then switches the main tab host to Home.
        isLoginSelected = false;
        ((MainActivity) getActivity()).getmTabHost().setCurrentTab(MainActivity.TAB_HOME);
    }

    @Override
    public void onLoadingViewShow(LoadingView view) {

    }

    /**
     * Hiding the overlay while the status request is still running cancels that request.
     */
    @Override
    public void onLoadingViewHide(LoadingView view) {
        if (getMemberCotisationStatus != null && getMemberCotisationStatus.isRunning()) {
            getMemberCotisationStatus.cancelAsync();
        }
    }

    @Override
    public boolean onBackKeyPressed(LoadingView view) {
        return false;
    }
}
