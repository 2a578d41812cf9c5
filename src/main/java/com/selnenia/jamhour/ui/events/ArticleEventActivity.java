/*
 * Lists the articles passed in the launching intent's "articles" extra and opens a tapped
 * article's URL in WebActivity under the "LINK" extra. onCreate asks getArticles for the list. An
 * empty list makes getArticles show a snackbar and return null, so the no-data text is shown
 * instead of the list. A non-empty list goes through setup, which builds the RecyclerView and its
 * adapter.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ArticlesAdapter;
import com.selnenia.jamhour.data.entities.Article;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.selnenia.jamhour.widgets.WebActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class ArticleEventActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar.setTitle(getResources().getString(R.string.title_activity_articles));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // getArticles reads the extra again on every call, so a non-empty list is read twice here
        // and once more in setup. For an empty list the first call returns null, the size check is
        // skipped, and the snackbar is shown only once.
        if (getArticles() != null && getArticles().size() > 0) {
            setup();
            tvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private ArrayList<Article> getArticles() {
        // An empty list is reported as null so callers need only one check. The snackbar is shown
        // as a side effect of this lookup, not by onCreate.
        if(getIntent().getParcelableArrayListExtra("articles").size() == 0) {
            setErrorMessage();

            return null;
        }else {
            return getIntent().getParcelableArrayListExtra("articles");
        }
    }

    private void setup() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        ArticlesAdapter adapter = new ArticlesAdapter(this, getArticles());
        // Each row's link opens in WebActivity, which receives the clicked article's URL under
        // "LINK".
        adapter.setListener(new ArticlesAdapter.onLinkClickedListener() {
            @Override
            public void onLinkClicked(int pos, Article obj) {
                Intent intent = new Intent(ArticleEventActivity.this, WebActivity.class);
                intent.putExtra("LINK", obj.getUrl());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    private void setErrorMessage() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), getString(R.string.no_articles),
                Snackbar.LENGTH_LONG).setAction("Action", null);
        snackbar.show();
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public String getLanguage() {
        return "3";
    }
}
