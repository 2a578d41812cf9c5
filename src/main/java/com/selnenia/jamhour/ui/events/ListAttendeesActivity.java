/*
 * Shows the attendees of one event in a three-column grid. onCreate reads the event id and calls
 * getAttendees, which runs a GetAttendees task. On success the callback builds a ClassGridAdapter
 * whose taps open MemberActivity. On failure a snackbar lets the user retry through the same
 * method. A guard on the running task keeps at most one request in flight.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ClassGridAdapter;
import com.selnenia.jamhour.data.entities.Member;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAttendees;
import com.selnenia.jamhour.ui.Promotion.MemberActivity;
import com.selnenia.jamhour.widgets.GridItemSpacesDecoration;

import java.util.ArrayList;

/**
 * The members attending the event of the "EVENT_ID" extra, in a grid; a tap opens the member's
 * profile.
 */
public class ListAttendeesActivity extends BaseActivity {

    /**
     * Read from the "EVENT_ID" extra and reused by every retry.
     */
    private String eventID;
    /**
     * Kept so getAttendees can refuse to start while a request runs.
     */
    private GetAttendees mGetAttendees;
    /**
     * Anchor for the error snackbar.
     */
    private LinearLayout root;
    private RecyclerView mRecyclerView;
    /**
     * Visible only when the server returns an empty attendee list.
     */
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attendees);
        root = findViewById(R.id.root);
        tvNoData = findViewById(R.id.tvNoData);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Three columns, with a spacing of 10 passed to GridItemSpacesDecoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridItemSpacesDecoration(10));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_attendees));

        eventID = getIntent().getStringExtra("EVENT_ID");
        getAttendees();
    }

    private void getAttendees() {
        // A retry tap during a running request does nothing.
        if (mGetAttendees != null && mGetAttendees.isRunning()) {
            return;
        }
        mGetAttendees = new GetAttendees(this);
        mGetAttendees.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Member>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Both BaseActivity calls run before the request: the loading view is shown, then
                // its spinner is started.
                showLoadingView();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Member>> response) {
                loadingView.setLoading(false);
                // The content view returns before the outcome is checked, so the error path also
                // ends on the content layout with the snackbar over it.
                showContentView();
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // For example, zero attendees shows the no-data text over an empty grid, while
                    // any attendee hides it.
                    tvNoData.setVisibility(response.getData().size() == 0 ? View.VISIBLE : View.GONE);
                    // Each successful load builds a new adapter, which replaces the one from an
                    // earlier attempt.
                    ClassGridAdapter adapter = new ClassGridAdapter(ListAttendeesActivity.this, response.getData());
                    adapter.setOnItemClickListener(new ClassGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClicked(Member member) {
                            Intent intent = new Intent(ListAttendeesActivity.this, MemberActivity.class);
                            // Same "MEMBER_ID" key that the search results screen uses.
                            intent.putExtra("MEMBER_ID", member.getMemberID());
                            startActivity(intent);
                        }
                    });
                    mRecyclerView.setAdapter(adapter);
                } else {
                    // A null response, a status other than 1, or null data all lead here.
                    setError();
                }
            }
        });
        mGetAttendees.executeAsync(eventID);
    }

    private void setError() {
        // The indefinite snackbar stays up until its retry action calls getAttendees again.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAttendees();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
