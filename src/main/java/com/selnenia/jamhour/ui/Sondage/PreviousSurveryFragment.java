/*
 * Shows the list of earlier surveys, so the member can open one and see its results. It follows
 * the same load flow as the latest tab: GetSurvey is started once the activity is created, the
 * loading view is shown, and the response either fills the list or goes to setError, which does
 * nothing here. This tab passes "1" to the task and uses CustomLinearLayoutManager. Tapped surveys
 * open SurveyDetailsActivity in results mode without waiting for a result.
 */
package com.selnenia.jamhour.ui.Sondage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.SurveyListAdapter;
import com.selnenia.jamhour.data.entities.Survey;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetSurvey;
import com.selnenia.jamhour.threading.tasks.SurveyWrapper;
import com.selnenia.jamhour.widgets.CustomLinearLayoutManager;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;

import java.util.ArrayList;

public class PreviousSurveryFragment extends BaseFragment {
    /**
     * Holds the most recent task, used by the running check in getSurvey and by the cancel in
     * onDestroy.
     */
    private GetSurvey mGetSurvey;
    private RecyclerView mRecyclerView;
    private LinearLayout root;
    private TextView tvNoData;

    public static PreviousSurveryFragment newInstance() {
        return new PreviousSurveryFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch is started each time the host activity is created.
        getSurvey();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the latest tab's layout, so it must contain the same root, recycler_view and
        // tv_no_data ids.
        View v = withLoadingView(inflater, R.layout.fragment_latest);
        root = v.findViewById(R.id.root);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        tvNoData = v.findViewById(R.id.tv_no_data);
        return v;
    }

    private void getSurvey() {
        // A second call while a fetch is running returns at once.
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
                // Same outcome rules as the latest tab: only status 1 with non-null data fills the
                // list. Every other outcome reaches the empty setError, so the loading view closes
                // and nothing else changes.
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
        // "1" is the argument that separates this request from the latest tab's "0".
        mGetSurvey.executeAsync("1");
    }

    private void setError() {
        // Errors are not reported on the previous results tab.
    }

    private void setUpRecyclerView(ArrayList<Survey> res) {
        // An empty list shows tv_no_data and hides the RecyclerView.
        if (res.size() > 0) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
            SurveyListAdapter mAdapter = new SurveyListAdapter(getActivity(), res);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new SurveyListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Survey data, View child) {
                    Intent intent = new Intent(getActivity(), SurveyDetailsActivity.class);
                    // TYPE 1 makes SurveyDetailsActivity show the read-only SurveyResultAdapter.
                    // No result is awaited, so closing it triggers no reload.
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("SURVEY", data);
                    startActivity(intent);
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
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending callback from reaching this fragment's views after it is destroyed.
        if (mGetSurvey != null)
            mGetSurvey.cancelAsync();
    }
}
