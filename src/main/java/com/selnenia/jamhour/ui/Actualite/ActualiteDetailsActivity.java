/*
 * Loads one news item by the id passed under "NEWS_ID" and shows its image, title, date and HTML
 * body. getNewsDetails starts GetNewsDetails, which hides the content and shows the spinner. The
 * callback then either fills the views or shows a retry snackbar. mGetNews is shared by the load,
 * the retry and onDestroy: the load and the retry skip starting while it is running, and onDestroy
 * cancels it.
 */
package com.selnenia.jamhour.ui.Actualite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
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
import com.selnenia.jamhour.utilities.CustomLinearLayout;
import com.selnenia.jamhour.utilities.Methods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

public class ActualiteDetailsActivity extends BaseActivity {

    CustomLinearLayout customLinearLayout;

    private GetNewsDetails mGetNews;
    private LinearLayout root;
    private ProgressBar mProgressBar;
    private ImageView image;
    private TextView title, date, description;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualite_details);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_actualite));
        setSupportActionBar(toolbar);
        // Show the back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        root = (LinearLayout) findViewById(R.id.root);
        webview = (WebView)findViewById(R.id.webview);
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        description = (TextView) findViewById(R.id.description);
        customLinearLayout = (CustomLinearLayout)  findViewById(R.id.custom);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFA91A16, PorterDuff.Mode.MULTIPLY);

        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setLinkTextColor(ContextCompat.getColor(this, R.color.primaryColor));

        // The content stays hidden until data arrives so empty views are never shown; onPreExecute
        // hides it again for each retry.
        root.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        getNewsDetails();
    }

    /**
     * getStringExtra returns null when the launching intent lacks this extra, and the value goes
     * to the request unchanged.
     */
    private String getNewsID() {

        return getIntent().getStringExtra("NEWS_ID");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getNewsDetails() {

        // A retry tap while a request is still running is ignored.
        if (mGetNews != null && mGetNews.isRunning()) {
            return;
        }

        mGetNews = new GetNewsDetails(this);
        mGetNews.setTaskCallback(new BaseTask.BaseTaskCallback<Response<NewsDetails>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);
                root.setVisibility(View.GONE);
            }

            @Override
            public void onPostExecute(Response<NewsDetails> response) {

                mProgressBar.setVisibility(View.GONE);

                // Only status 1 with data fills the screen; null, status 4, other statuses and
                // missing data all show the retry snackbar.
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else if (response.getStatus() == 1) {

                    if (response.getData() != null) {

                        root.setVisibility(View.VISIBLE);

                        // The load is tied to this activity, so it is cancelled when the screen
                        // closes.
                        Glide.with(ActualiteDetailsActivity.this)
                                .asBitmap()
                                .load(response.getData().getImage())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // The ratio is height divided by 1.5, over width, in
                                        // floating point. For example, a 600x400 bitmap gives
                                        // (400/1.5)/600 ≈ 0.444.
                                        int w = resource.getWidth();
                                        int h = resource.getHeight();
                                        customLinearLayout.setRatioBasedOnWidth(ActualiteDetailsActivity.this, (float) (h / 1.5) / w);
                                        image.setImageBitmap(resource);
                                    }
                                });

                        // Markup is stripped from the title, but the body below is rendered as
                        // HTML.
                        title.setText(Methods.removeHtmlTags(response.getData().getTitle()));
                        date.setText(Methods.formatDate2(response.getData().getDate()));

                        String text = response.getData().getText();
                        // The body goes into the WebView as HTML in UTF-8, with empty base and
                        // history URLs.
                        webview.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
                    } else {
                        setError();
                    }

                } else {
                    setError();
                }
            }
        });
        mGetNews.executeAsync(getNewsID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running is cancelled, so its result never starts an image load for
        // this closed screen.
        if (mGetNews != null && mGetNews.isRunning()) {
            mGetNews.cancelAsync();
        }
    }

    /* Displays an error */
    public void setError() {

        mProgressBar.setVisibility(View.GONE);
        // Retry calls getNewsDetails again, which reads the same id from the intent.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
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
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
