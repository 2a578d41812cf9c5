/*
 * Loads the URL in the "LINK" extra into a WebView. Back steps through the page history before
 * closing the screen, while Up closes it at once.
 */
package com.selnenia.jamhour.widgets;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;

/**
 * Shows the page at the URL of the extra "LINK" (a payment page, a link, a ticket) inside the app.
 */
public class WebActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        showContentView();
        String link = getIntent().getStringExtra("LINK");
        // Without the extra nothing is loaded and the page stays blank.
        if (link != null)
            mWebView.loadUrl(link);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the pages visited in the WebView; only at the first page does Back
        // leave the screen.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
}
