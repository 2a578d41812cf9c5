/*
 * Shows one job demand. onCreate reads the id from the Intent and starts GetDemandByID. Its
 * callback then does one of three things: fills the job details layout, closes the screen with the
 * server's message, or offers a retry. mGetDemand tracks the task so only one fetch runs at a
 * time, and the retry snackbar calls the same getDemand.
 */
package com.selnenia.jamhour.ui.Emploi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Demand;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetDemandByID;
import com.selnenia.jamhour.utilities.Methods;

import java.util.ArrayList;

/**
 * One job demand, fetched by the "jobId" extra (from the jobs list or a push).
 */
public class DemandDetailsActivity extends BaseActivity {

    private String jobId;
    private GetDemandByID mGetDemand;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        root = findViewById(R.id.root);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_demand));

        // A missing extra leaves jobId null, and it is passed to the task as it is.
        jobId = getIntent().getStringExtra("jobId");
        getDemand();
    }

    private void getDemand() {
        // Ignores a retry tapped while a fetch is still running. A finished task, or none at all,
        // lets a new one be created.
        if (mGetDemand != null && mGetDemand.isRunning()) {
            return;
        }
        mGetDemand = new GetDemandByID(this);
        mGetDemand.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Demand>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Demand>> response) {
                loadingView.setLoading(false);
                // Success needs status 1 and a non-empty list. Only the first demand in the list
                // is shown.
                if (response != null && response.getStatus() == 1 && response.getData() != null
                        && response.getData().size() > 0) {
                    showContentView();
                    show(response.getData().get(0));
                } else if (response != null && response.getStatus() == 16) {
                    // Status 16 carries a server message in the extra. It is shown as a toast and
                    // the screen closes instead of offering a retry.
                    Toast.makeText(DemandDetailsActivity.this, response.getExtra().getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Any other outcome falls to the retry snackbar, including a null response,
                    // another status, or an empty list.
                    setError();
                }
            }
        });
        mGetDemand.executeAsync(jobId);
    }

    private void show(Demand job) {
        ((TextView) findViewById(R.id.ref)).setText(getString(R.string.ref) + job.getID());
        ((TextView) findViewById(R.id.title)).setText(Methods.removeHtmlTags(job.getTitle()));
        ((TextView) findViewById(R.id.date)).setText(getString(R.string.affiche) + ": " + Methods.formatDateEmploi(job.getDate()));
        // No employer is read from a demand, so that row is hidden rather than left blank.
        findViewById(R.id.EmployerName).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.address)).setText(Methods.removeHtmlTags(job.getLocation()));
        ((TextView) findViewById(R.id.expiryDate)).setText(getString(R.string.emploi_expiry) + Methods.formatDateEmploi(job.getExpiryDate()));
        ((TextView) findViewById(R.id.description)).setText(Methods.removeHtmlTags(job.getDescription()));
    }

    private void setError() {
        // Indefinite length keeps the snackbar up until retry is tapped. Retry calls getDemand
        // again, so it goes through the same running-task guard.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDemand();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
