/*
 * Shows the newest surveys in a list and lets the member open one to vote. Once the host activity
 * is created, getSurvey starts a GetSurvey task whose callback shows the loading view and then
 * either fills the RecyclerView or shows a retry snackbar. Tapping a survey opens
 * SurveyDetailsActivity and waits for its result. An OK result runs getSurvey again. The one task
 * field mGetSurvey links these steps: getSurvey checks it to avoid overlapping loads, and
 * onDestroy cancels it.
 */
package com.selnenia.jamhour.ui.Sondage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.SurveyListAdapter;
import com.selnenia.jamhour.data.entities.Survey;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetSurvey;
import com.selnenia.jamhour.threading.tasks.SurveyWrapper;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class LatestSurveyFragment extends BaseFragment {
    /**
     * Request code passed to startActivityForResult when a survey is opened, and checked again in
     * onActivityResult.
     */
    public static final int ACTION_SURVEY_DETAILS = 100;
    /**
     * Holds the most recent task, so getSurvey can skip a new load while one runs and onDestroy
     * can cancel it.
     */
    private GetSurvey mGetSurvey;
    private RecyclerView mRecyclerView;
    private LinearLayout root;
    private TextView tvNoData;

    public static LatestSurveyFragment newInstance() {
        return new LatestSurveyFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is fetched each time the host activity is created.
        getSurvey();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The three views below are looked up on the view returned by withLoadingView, so
        // fragment_latest must contain root, recycler_view and tv_no_data.
        View v = withLoadingView(inflater, R.layout.fragment_latest);
        root = v.findViewById(R.id.root);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        tvNoData = v.findViewById(R.id.tv_no_data);
        return v;
    }

    private void getSurvey() {
        // Retry taps or activity results that arrive while a fetch is still running are ignored
        // rather than starting a second task.
        if (mGetSurvey != null && mGetSurvey.isRunning()) {
            return;
        }
        mGetSurvey = new GetSurvey(getActivity());
        mGetSurvey.setTaskCallback(new BaseTask.BaseTaskCallback<Response<SurveyWrapper>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
                showLoadingView();
            }

            @Override
            public void onPostExecute(Response<SurveyWrapper> surveyWrapperResponse) {
                loadingView.setLoading(false);
                showContentView();
                // A null response or status 4 shows the error. Status 1 with non-null data is the
                // only path that fills the list. Status 1 with null data, and any other status,
                // also end in setError.
                if (surveyWrapperResponse == null || surveyWrapperResponse.getStatus() == 4) {
                    setError();
                } else if (surveyWrapperResponse.getStatus() == 1) {
                    if (surveyWrapperResponse.getData() != null) {
                        setUpRecyclerView(surveyWrapperResponse.getData().getSurveys());
                    } else {
                        setError();
                    }
                } else
                    setError();

            }
        });
        // This fragment passes "0" to the task; the previous-results tab passes "1" to the same
        // task class.
        mGetSurvey.executeAsync("0");
    }

    private void setError() {
        // The callback can arrive after the fragment is detached, when getResources would throw,
        // so nothing is shown then.
        if (getActivity() != null) {
            // The snackbar is indefinite, so it stays until the member taps retry, which calls
            // getSurvey and builds a fresh task.
            Snackbar snackbar = Snackbar
                    .make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSurvey();
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        }
    }

    private void setUpRecyclerView(ArrayList<Survey> res) {
        // res must be non-null. An empty list hides the RecyclerView and shows tv_no_data instead.
        if (res.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            // Without this check, every reload would add another spacing decoration and the gaps
            // between items would grow.
            if (mRecyclerView.getItemDecorationCount() == 0)
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
            // A new adapter is built on each successful load and replaces the previous one.
            SurveyListAdapter mAdapter = new SurveyListAdapter(getActivity(), res);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new SurveyListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Survey data, View child) {
                    Intent intent = new Intent(getActivity(), SurveyDetailsActivity.class);
                    // TYPE 0 makes SurveyDetailsActivity use the voting adapter. It is started for
                    // a result so that a submitted vote triggers a reload.
                    intent.putExtra("TYPE", 0);
                    intent.putExtra("SURVEY", data);
                    startActivityForResult(intent, ACTION_SURVEY_DETAILS);
                }
            });
            tvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SurveyDetailsActivity sets RESULT_OK only after a successful submission, so the list is
        // refreshed only then.
        if (resultCode == Activity.RESULT_OK && requestCode == ACTION_SURVEY_DETAILS)
            getSurvey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending callback from touching views after the fragment is gone.
        if (mGetSurvey != null)
            mGetSurvey.cancelAsync();
    }
}
