/*
 * Lists donation types in a RecyclerView and, when one is tapped, fetches that type's donations to
 * open either the detail screen for a single donation or the list screen otherwise. The type fetch
 * starts in onActivityCreated behind the fragment's inline loading view, while donation fetches
 * run behind a full-screen overlay whose hiding cancels any fetch still running. Errors show a
 * snackbar whose retry reloads the types. A login bottom sheet, a login result with request code
 * 100 and a broadcast with action "101" each lead either to reloading the types or to abort, which
 * moves the host MainActivity to the Home tab.
 */
package com.selnenia.jamhour.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.DonationAdapter;
import com.selnenia.jamhour.data.entities.DonationType;
import com.selnenia.jamhour.data.entities.DonationWrapper;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetDonationTypes;
import com.selnenia.jamhour.threading.tasks.GetDonations;
import com.selnenia.jamhour.ui.user.LoginActivity;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Assumes its host is MainActivity: onCreateView and abort both cast getActivity() to it.
 */
public class DonationFragment extends BaseFragment implements View.OnClickListener, LoadingView.LoadingViewListener {
    private RecyclerView mRecyclerView;
    private LinearLayout root;
    private Button btnSendEmail;
    private GetDonations mGetDonations;
    private GetDonationTypes mGetDonationsTypes;
    private LoadingView mLoadingViewOverlay;
    /**
     * Set only when the user picks login in the sheet, so the sheet's dismiss listener can tell
     * that choice apart from a cancel; abort clears it.
     */
    boolean isLoginSelected = false;

    // Resume / Receive Intent
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so it only hears "101"
        // while the fragment is resumed; the two calls must stay paired, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("101");
        getActivity().registerReceiver(mIntentReceiver, intentFilter);

    }
    // Pause / Stop receiving intent
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mIntentReceiver);
    }


    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("101")) {
                // Posts abort to a Handler on the current thread's looper instead of calling it
                // inside onReceive, so the tab switch runs after the broadcast callback returns.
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
    public void onActivityCreated(Bundle save) {
        super.onActivityCreated(save);
        /** loading view attachment */
        this.mLoadingViewOverlay = LoadingView.attachToActivity(getActivity());
        this.mLoadingViewOverlay.setLoadingViewListener(this);
        // The overlay starts hidden; only getDonations shows it, while this first type fetch uses
        // the fragment's inline loading view.
        this.mLoadingViewOverlay.hide();
        getDonationsTypes();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enables the options callback so onCreateOptionsMenu runs; the next line sets the title
        // through MainActivity and throws ClassCastException under any other host.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.donation));
        View view = withLoadingView(inflater, R.layout.fragment_donation);
        root = (LinearLayout) view.findViewById(R.id.root);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btnSendEmail = (Button) view.findViewById(R.id.sendEmail);
        btnSendEmail.setOnClickListener(this);
        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every menu item, so the activity's menu entries are not shown while this fragment
        // is visible.
        menu.clear();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sendEmail) {
            // Opens a chooser of mail apps with the address from R.string.amicale_email and a
            // preset subject; ACTION_SENDTO with a mailto URI limits it to email handlers.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getString(R.string.amicale_email), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.envoie_recu));
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the login started in showLogin; on success the loading view is
        // reset and the types reloaded, and any other result, including backing out of login,
        // aborts to Home.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                loadingView.setLoading(false);
                showContentView();
                getDonationsTypes();
            } else {
                abort();
            }
        }

    }
    private void abort(){
        // Clears the login flag and moves the host to Home.
        isLoginSelected = false;
        ((MainActivity) getActivity()).getmTabHost().setCurrentTab(MainActivity.TAB_HOME);
    }
    private void showLogin() {
        // Closing the sheet aborts to Home unless login was picked; choosing cancel aborts
        // directly as well.
        new BottomSheet.Builder(getActivity()).title(getResources().getString(R.string.Login)).sheet(R.menu.menu_login).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!isLoginSelected)
                    abort();
            }
        }).listener(
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case R.id.login:
                                // The flag is set before LoginActivity starts, so the sheet's
                                // dismissal does not abort.
                                isLoginSelected = true;
                                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                                break;

                            case R.id.cancel:
                                abort();
                                break;

                        }
                    }
                }
        ).show();
    }

    private void getDonationsTypes() {
        // A new task is built only if none exists or the last one has stopped; a call while a
        // fetch is running is ignored.
        if (this.mGetDonationsTypes == null || !this.mGetDonationsTypes.isRunning()) {
            this.mGetDonationsTypes = new GetDonationTypes(getActivity());
            this.mGetDonationsTypes.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<DonationType>>>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    loadingView.setLoading(true);
                    showLoadingView();
                }

                @Override
                public void onPostExecute(Response<ArrayList<DonationType>> response) {
                    // A null response or status 4 shows no error and leaves the list as it was; in
                    // every case the loading view is cleared afterwards.
                    if (response != null) {
                        // status 4: no connection
                        if (response.getStatus() != 4) {
                            // status 1: success
                            if (response.getStatus() == 1) {
                                if (response.getData() != null) {
                                    setupRecyclerView(response.getData());
                                } else {
                                    setError();
                                }
                            } else {
                                setError();
                            }
                        }
                    }
                    loadingView.setLoading(false);
                    showContentView();
                }
            });
            this.mGetDonationsTypes.executeAsync();
        }
    }

    private void getDonations(final String donationType) {
        // Same guard as getDonationsTypes: a tap while a donation fetch is running is ignored.
        if (this.mGetDonations == null || !this.mGetDonations.isRunning()) {
            this.mGetDonations = new GetDonations(getActivity());
            this.mGetDonations.setTaskCallback(new BaseTask.BaseTaskCallback<Response<DonationWrapper>>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    mLoadingViewOverlay.show();
                }

                @Override
                public void onPostExecute(Response<DonationWrapper> response) {
                    if (response != null) {
                        if (response.getStatus() != 4) {
                            if (response.getStatus() == 1) {
                                if (response.getData() != null) {
                                    // A list of exactly one donation opens its detail screen
                                    // directly; an empty list or one of several, say three, opens
                                    // DonationListActivity with the whole list and the type value
                                    // as its title. A null list opens nothing.
                                    if (response.getData().getList() != null && response.getData().getList().size() == 1) {
                                        if (response.getData().getList() != null) {
                                            Intent i = new Intent(getActivity(), DonationDescriptionActivity.class);
                                            i.putExtra("donation", (Parcelable) response.getData().getList().get(0));
                                            startActivity(i);
                                        }
                                    } else {
                                        if (response.getData().getList() != null) {
                                            Intent i = new Intent(getActivity(), DonationListActivity.class);
                                            // Sent as an ArrayList extra; DonationListActivity
                                            // reads it back with getParcelableArrayListExtra under
                                            // the same key.
                                            i.putExtra("donation", response.getData().getList());
                                            i.putExtra("donationType", donationType);
                                            startActivity(i);
                                        }
                                    }

                                } else {
                                    setError();
                                }
                            } else {
                                setError();
                            }
                        }
                    }
                    // Hiding the overlay also triggers onLoadingViewHide, which cancels the task
                    // if it still reports running.
                    mLoadingViewOverlay.hide();
                }
            });
            this.mGetDonations.executeAsync(donationType);
        }
    }

    private void setError() {
        Snackbar mySnackbar;
        // Retry always reloads the types, even when the error came from a donation fetch.
        mySnackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDonationsTypes();
                    }
                });
        mySnackbar.setActionTextColor(Color.RED);
        mySnackbar.show();
    }

    private void setupRecyclerView(final ArrayList<DonationType> donationTypes) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // setupRecyclerView can run again after a retry or a login result, so the spacing
        // decoration is added only once to keep the gaps from stacking.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(25));
        }
        DonationAdapter donationAdapter = new DonationAdapter(getActivity(), donationTypes);
        mRecyclerView.setAdapter(donationAdapter);
        donationAdapter.setOnItemClickListener(new DonationAdapter.onItemListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Passes the tapped type's value, not its position, as the filter for the donation
                // fetch.
                getDonations(donationTypes.get(position).getValue());
            }
        });
    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {
        // Cancels a donation fetch that still reports running whenever the overlay is hidden.
        if (this.mGetDonations != null && this.mGetDonations.isRunning()) {
            this.mGetDonations.cancelAsync();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops whichever fetches are still running when the view is torn down.
        if (this.mGetDonations != null && this.mGetDonations.isRunning())
            this.mGetDonations.cancelAsync();
        if (this.mGetDonationsTypes != null && this.mGetDonationsTypes.isRunning())
            this.mGetDonationsTypes.cancelAsync();
    }
}
