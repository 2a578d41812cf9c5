/*
 * Shows one survey passed in the SURVEY extra, as a voting form or as read-only results depending
 * on the TYPE extra. In voting mode, the adapter's vote callback first checks that every question
 * has at least one checked answer. setData then builds a JSON request and sends it with DoSurvey
 * while an overlay LoadingView covers the screen. On success, a toast is shown, RESULT_OK is set
 * and the activity finishes; any other outcome shows a short snackbar. Hiding the overlay cancels
 * a submission that is still running.
 */
package com.selnenia.jamhour.ui.Sondage;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.SurveyQuestionAdapter;
import com.selnenia.jamhour.adapters.SurveyResultAdapter;
import com.selnenia.jamhour.data.entities.Survey;
import com.selnenia.jamhour.data.entities.SurveyAnswer;
import com.selnenia.jamhour.data.entities.SurveyQuestion;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.DoSurvey;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailsActivity extends BaseActivity implements LoadingView.LoadingViewListener {
    /**
     * The question list is given to the adapter, and surveyValidation and setData later read each
     * answer's checked flag from it.
     */
    private ArrayList<SurveyQuestion> res;
    private RecyclerView mRecyclerView;
    private DoSurvey doSurvey;
    private CoordinatorLayout root;
    private LoadingView mLoadingViewOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        Toolbar toolbar = findViewById(R.id.id_toolbar);

        res = getSurvey().getSurveyQuestion();
        mRecyclerView = findViewById(R.id.recycler_view);
        root = findViewById(R.id.main_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // A missing TYPE extra counts as 0, so the voting adapter is the default.
        if (getIntent().getIntExtra("TYPE", 0) == 0) {
            SurveyQuestionAdapter mAdapter = new SurveyQuestionAdapter(this, res, getSurvey().getMemberAnswers());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setVoteListener(new SurveyQuestionAdapter.onVoteListener() {
                @Override
                public void onVoteListener() {
                    if (surveyValidation())
                        setData();
                }
            });
        } else {
            SurveyResultAdapter mAdapter = new SurveyResultAdapter(this, res);
            mRecyclerView.setAdapter(mAdapter);
        }
        toolbar.setTitle(getSurvey().getSurveyTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Reads the SURVEY extra, which both list fragments put on the intent.
     */
    private Survey getSurvey() {
        return getIntent().getParcelableExtra("SURVEY");
    }

    /**
     * Returns false if any question has a null answer list or no checked answer. For example, 3
     * answers with 3 unchecked gives 3 == 3, so it returns false. An empty answer list gives 0 ==
     * 0 and also fails. An empty question list passes.
     */
    private boolean surveyValidation() {
        for (int i = 0; i < res.size(); i++) {
            SurveyQuestion surveyQuestion = res.get(i);
            if (surveyQuestion.getSurveyAnswers() == null)
                return false;
            if (surveyQuestion.getSurveyAnswers().size() == getUncheckedAnswers(surveyQuestion.getSurveyAnswers()))
                return false;
        }
        return true;

    }

    /**
     * Counts the answers whose isView_isChecked flag is false.
     */
    private int getUncheckedAnswers(ArrayList<SurveyAnswer> result) {
        int size = 0;
        for (int i = 0; i < result.size(); i++) {
            if (!result.get(i).isView_isChecked())
                size++;

        }
        return size;
    }

    private void setData() {
        getSurvey().getSurveyId();
        // The request holds the member id from preferences, the survey id, and ListOfAnswers with
        // one object per question.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("memberID", Config.getPref(this, "MEMBER_ID"));
            requestJson.put("surveyID", getSurvey().getSurveyId());

            JSONArray answers = new JSONArray();
            JSONObject answerJson;
            // The objects follow question order. Only the first checked answer of each question is
            // sent because of the break. Validation ensures each question has one, so every object
            // gets an AnswerID.
            for (int i = 0; i < res.size(); i++) {
                SurveyQuestion surveyQuestion = res.get(i);
                answerJson = new JSONObject();
                for (int j = 0; j < surveyQuestion.getSurveyAnswers().size(); j++) {
                    if (surveyQuestion.getSurveyAnswers().get(j).isView_isChecked()) {
                        answerJson.put("AnswerID", surveyQuestion.getSurveyAnswers().get(j).getAnswerID());
                        break;
                    }
                }
                answers.put(answerJson);
            }
            requestJson.put("ListOfAnswers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doSurvey = new DoSurvey(this);
        doSurvey.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The overlay is attached once and reused on later submissions.
                if (mLoadingViewOverlay == null) {
                    mLoadingViewOverlay = LoadingView.attachToActivity(SurveyDetailsActivity.this, true);
                }
                mLoadingViewOverlay.setLoadingViewListener(SurveyDetailsActivity.this);
                mLoadingViewOverlay.show();
                mLoadingViewOverlay.setLoadingText("");
            }

            @Override
            public void onPostExecute(Response<Boolean> response) {
                mLoadingViewOverlay.hide();
                // Only status 1 with a non-null true value counts as success; every other response
                // shows the error snackbar.
                if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        if (response.getData()) {
                            Toast.makeText(SurveyDetailsActivity.this, R.string.surveySubmitted, Toast.LENGTH_SHORT).show();
                            // RESULT_OK makes LatestSurveyFragment reload its list.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setError(getResources().getString(R.string.Error));
                        }
                    } else {
                        setError(getResources().getString(R.string.Error));
                    }
                } else {
                    setError(getResources().getString(R.string.Error));
                }
            }
        });
        doSurvey.executeAsync(requestJson.toString());
    }

    private void setError(String msg) {
        Snackbar.make(root, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up action as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {
        // Hiding the overlay cancels a submission that is still running.
        if (doSurvey != null && doSurvey.isRunning())
            doSurvey.cancelAsync();
    }

    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }
}
