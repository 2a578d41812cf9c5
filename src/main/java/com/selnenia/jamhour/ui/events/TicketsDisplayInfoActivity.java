/*
 * Shows the chosen tickets and the total passed in the launching intent, lets the user add a
 * remark, and submits the order through a CheckTicketsV2 task. setupView reads every extra, fills
 * in the header and total, and lists the ticket objects from the received map in a RecyclerView.
 * The next button passes the remark to checkTickets. Its callback shows a progress bar while the
 * request runs, then either opens the returned link in WebActivity or shows the response's message
 * and closes the screen.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.TicketUserDisplayInfosAdapter;
import com.selnenia.jamhour.data.entities.EventTickets;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckTicketsV2;
import com.selnenia.jamhour.ui.dialogs.InformDialog;
import com.selnenia.jamhour.widgets.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketsDisplayInfoActivity extends BaseActivity implements View.OnClickListener {

    CheckTicketsV2 mCheckTickets;
    private HashMap<Integer, EventTickets> ticketsNumberHashMap;
    private String eventID, jsonToSend, eventTitle;
    Button nextBtn;
    ProgressBar progressBar;
    int finalTotalToDisplay;
    private String eventCurre;
    private TextView ticketTitle;
    TextView totalTxt;
    EditText remarkTicketsInput;
    RecyclerView ticketsDisplayRecycler;

    ArrayList<EventTickets> eventTicketsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_tickets_info);

        loadingView.setLoading(false);
        showContentView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupView();
    }

    private void setupView() {
        // The map is cast back from the Serializable extra; its values become the list rows, and
        // its keys are not used here.
        ticketsNumberHashMap = (HashMap<Integer, EventTickets>) getIntent().getSerializableExtra("ticketsNumberHashMap");
        eventID = getIntent().getStringExtra("eventID");
        eventTitle = getIntent().getStringExtra("eventTitle");
        eventCurre = getIntent().getStringExtra("eventCurre");
        // jsonToSend is passed unchanged as the task's second argument; if the extra is absent it
        // is null.
        jsonToSend = getIntent().getStringExtra("jsonToSend");
        // Defaults to 0 when the extra is absent; it is shown after the currency and a space, for
        // example the currency followed by " 190".
        finalTotalToDisplay = getIntent().getIntExtra("finalTotalToDisplay", 0);

        ticketTitle = (TextView) findViewById(R.id.ticketTitle);
        remarkTicketsInput = (EditText) findViewById(R.id.remarkTicketsInput);
        totalTxt = (TextView) findViewById(R.id.totalTxt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#b5201c"), PorterDuff.Mode.MULTIPLY);

        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        ticketTitle.setText(eventTitle);

        totalTxt.setText(eventCurre + " " + finalTotalToDisplay);

        ticketsDisplayRecycler = (RecyclerView) findViewById(R.id.ticketsDisplayRecycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ticketsDisplayRecycler.setLayoutManager(mLayoutManager);

        eventTicketsArray = new ArrayList<>();
        // The list follows the map's iteration order, which HashMap does not tie to insertion
        // order.
        for (Map.Entry<Integer, EventTickets> entry : ticketsNumberHashMap.entrySet()) {
            eventTicketsArray.add(entry.getValue());
        }

        TicketUserDisplayInfosAdapter ticketUserDisplayInfosAdapter = new TicketUserDisplayInfosAdapter(this, eventTicketsArray, eventCurre);
        ticketsDisplayRecycler.setAdapter(ticketUserDisplayInfosAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // The remark may be empty; it is sent as typed.
                checkTickets(remarkTicketsInput.getText().toString());
                break;
        }
    }

    private void checkTickets(String remarks) {
        // Only one request runs at a time; taps made while a task is running are ignored.
        if (mCheckTickets != null && mCheckTickets.isRunning())
            return;


        mCheckTickets = new CheckTicketsV2(this);
        mCheckTickets.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The tint is reapplied each time a request starts, with the same colour set in
                // setupView.
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#b5201c"), PorterDuff.Mode.MULTIPLY);

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<String> result) {
                progressBar.setVisibility(View.GONE);
                // A non-empty data string is treated as the link to open; otherwise the message in
                // the response's extra is shown, and pressing the dialog's button closes this
                // screen.
                if (!TextUtils.isEmpty(result.getData())) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("LINK", result.getData());
                    startActivity(intent);
                } else {
                    final InformDialog informDialog = new InformDialog(TicketsDisplayInfoActivity.this, "Attention", result.getExtra().getMessage(), getResources().getString(R.string.Done));
                    informDialog.setListener(new InformDialog.InformDialogListener() {
                        @Override
                        public void onButtonClick(InformDialog dialog, View view) {
                            informDialog.dismiss();
                            finish();
                        }
                    });
                    informDialog.show();
                }
            }
        });

        // The arguments are the event id, the received JSON string and the remark text.
        mCheckTickets.executeAsync(eventID, jsonToSend, remarks + "");

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
