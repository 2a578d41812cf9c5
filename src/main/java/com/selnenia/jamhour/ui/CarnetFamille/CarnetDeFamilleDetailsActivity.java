/*
 * Shows one family-notice news item, fetched by the ID passed in the launching intent's "NEWS_ID"
 * extra. onCreate binds the views, hides the content behind a progress bar and calls
 * getNewsDetails, which starts a GetNewsDetails task and fills the image, title, date and
 * description from the task callback's result. A null response, status 4, any status other than 1,
 * or a status-1 response without data all lead to setError, whose snackbar retry action calls
 * getNewsDetails again. The mGetNews field is the task reference that the request guard and the
 * retry path share.
 */
package com.selnenia.jamhour.ui.CarnetFamille;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.NewsDetails;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetNewsDetails;
import com.selnenia.jamhour.utilities.Methods;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

public class CarnetDeFamilleDetailsActivity extends BaseActivity {

    private LinearLayout root;
    private ImageView image;
    private TextView title, date, description;
    private ProgressBar mProgressBar;
    /**
     * Holds the most recently started task so getNewsDetails can refuse to start a second one
     * while it runs; each accepted call replaces it with a new task.
     */
    private GetNewsDetails mGetNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnet_famille_details);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.CarnetDeFamille));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        root = findViewById(R.id.root);

        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        description = findViewById(R.id.description);

        // LinkMovementMethod makes links inside the description text clickable; their colour comes
        // from the primaryColor resource.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setLinkTextColor(ContextCompat.getColor(this, R.color.primaryColor));

        mProgressBar = findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);
        // MULTIPLY multiplies each pixel of the spinner drawable by this fixed ARGB colour,
        // tinting it instead of replacing it.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xffA91A16, PorterDuff.Mode.MULTIPLY);

        // The content stays hidden until a successful response arrives, so empty views are never
        // shown; only the success branch of onPostExecute makes root visible again.
        root.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        getNewsDetails();
    }

    /**
     * Returns null when the intent carries no such extra; CarnetDetailsFragment sets it from the
     * tapped News item's getId().
     */
    private String getNewsID() {
        return getIntent().getStringExtra("NEWS_ID");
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


    private void getNewsDetails() {

        // Repeated retry taps while a request is still running return here without creating
        // another task.
        if (mGetNews != null && mGetNews.isRunning())
            return;

        mGetNews = new GetNewsDetails(CarnetDeFamilleDetailsActivity.this);
        mGetNews.setTaskCallback(new BaseTask.BaseTaskCallback<Response<NewsDetails>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);
                root.setVisibility(View.GONE);
            }

            @Override
            public void onPostExecute(Response<NewsDetails> mNews) {
                mProgressBar.setVisibility(View.GONE);
                // Outcome trace: null or status 4 goes to setError; status 1 with data fills the
                // views; status 1 with null data, or any other status such as 2, also goes to
                // setError.
                if (mNews == null || mNews.getStatus() == 4) {
                    setError();
                } else {
                    if (mNews.getStatus() == 1) {
                        if (mNews.getData() != null) {
                            root.setVisibility(View.VISIBLE);
                            // Picasso shows the default_big_rect placeholder until the remote
                            // image has loaded into the view.
                            Picasso.get().load(mNews.getData().getImage())
                                    .placeholder(R.drawable.default_big_rect).into(image);
                            // Title and body have HTML tags stripped by Methods.removeHtmlTags;
                            // the raw date string is reformatted by Methods.formatDate2.
                            title.setText(Methods.removeHtmlTags(mNews.getData().getTitle()));
                            date.setText(Methods.formatDate2(mNews.getData().getDate()));
                            description.setText(Methods.removeHtmlTags(
                                    mNews.getData().getText()));
                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                }
            }
        });

        // The ID is passed as read from the intent, so it may be null if the extra was never set.
        mGetNews.executeAsync(getNewsID());
    }


    /**
     * The snackbar is anchored on root and, being LENGTH_INDEFINITE, stays until dismissed or its
     * action is tapped; the retry runs getNewsDetails, whose onPreExecute shows the spinner again
     * when the task calls it.
     */
    public void setError() {
        mProgressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar
                .make(root, getResources().getString(R.string.Error),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getNewsDetails();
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
        // Fixed value, identical to the one returned by CarnetDeFamilleTabActivity.
        return "3";
    }
}
