/*
 * Screen that fetches terms and conditions in the background and shows the text of the first entry
 * in a single TextView. onCreate sets up the layout and the up button, then starts the
 * GetTermsConditions task. The task's callback ends the inherited loading state and fills the
 * text.
 */
package com.selnenia.jamhour.ui.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.TermsAndConditions;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetTermsConditions;

import java.util.ArrayList;

public class TermsAndConditionsActivity extends BaseActivity {
    private TextView description;
    private GetTermsConditions mGetTermsConditions;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        // With these two settings the action bar shows the home/up icon, which
        // onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_Terms_and_conditions));
        description = (TextView) findViewById(R.id.description);
        // Runs after the description view is found, because the callback writes into it.
        getTermsAndConditions();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void getTermsAndConditions() {
        // If a request is already running, no second one is started.
        if (mGetTermsConditions != null && mGetTermsConditions.isRunning())
            return;
        mGetTermsConditions = new GetTermsConditions(this);
        mGetTermsConditions.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<TermsAndConditions>>>() {
            @Override
            public void onPostExecute(Response<ArrayList<TermsAndConditions>> result) {
                // Loading is ended and content shown before the result is checked, so an empty
                // reply leaves a blank description rather than a spinner.
                loadingView.setLoading(false);
                showContentView();
                // Only the first entry's text is used; a null or empty list leaves the description
                // unchanged.
                if (result.getData() != null && result.getData().size() > 0) {
                    description.setText(result.getData().get(0).getText());

                }
            }
        });
        mGetTermsConditions.executeAsync();
    }


}
