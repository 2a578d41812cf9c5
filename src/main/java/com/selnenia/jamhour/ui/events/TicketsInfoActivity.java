/*
 * Builds an editable attendee list from the ticket types held in the static
 * TicketActivity_Two.ticketsArraylist, shows it with an extra empty entry at the end, and on the
 * next button forwards the data to TicketsDisplayInfoActivity. setupView reads the intent extras
 * and flattens each ticket type's attendee entries into one list for TicketUserInfosAdapter.
 * onClick reads ticketsArraylist again rather than the flattened list, grouping attendees into one
 * TicketsToSendObject per ticket type that has any. It then checks every attendee's email and
 * serializes the groups to JSON with Gson. The event extras received here are passed on unchanged.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.TicketUserInfosAdapter;
import com.selnenia.jamhour.data.entities.EventTickets;
import com.selnenia.jamhour.data.entities.TicketUserInfo;
import com.selnenia.jamhour.data.entities.TicketsToSendObject;
import com.selnenia.jamhour.utilities.Methods;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketsInfoActivity extends BaseActivity implements View.OnClickListener {

    Button nextBtn;
    RecyclerView ticketsUserRecycler;
    ArrayList<TicketUserInfo> ticketUserInfosArray;
    private HashMap<Integer, EventTickets> ticketsNumberHashMap ;
    private String eventID, eventCurre, eventTitle;
    private TextView ticketTitle;
    ArrayList<TicketsToSendObject> ticketsToSendArray;
    TicketsToSendObject ticketsToSendObject;
    int finalTotalToDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_tickets_info);
        loadingView.setLoading(false);
        showContentView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupView() {
        ticketUserInfosArray = new ArrayList<>();
        // Unchecked cast of the serialized map. It is never read here, only handed on to the next
        // screen.
        ticketsNumberHashMap = (HashMap<Integer, EventTickets>) getIntent().getSerializableExtra("ticketsNumberHashMap");
        eventID = getIntent().getStringExtra("eventID");
        eventCurre = getIntent().getStringExtra("eventCurre");
        eventTitle = getIntent().getStringExtra("eventTitle");
        // Defaults to 0 when the caller did not supply the extra.
        finalTotalToDisplay=getIntent().getIntExtra("finalTotalToDisplay",0);

        ticketTitle = findViewById(R.id.ticketTitle);
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        ticketsUserRecycler = findViewById(R.id.ticketsUserRecycler);

        ticketTitle.setText(eventTitle);

        // The flattened list holds the same TicketUserInfo objects as ticketsArraylist, so changes
        // made to them through the adapter's list are seen when onClick rebuilds the groups.
        for (int i = 0; i < TicketActivity_Two.ticketsArraylist.size(); i++) {
            for (int j = 0; j < TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos().size(); j++) {
                // Stamps each attendee entry with its ticket type's name, so each row can show
                // which ticket it belongs to.
                TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos().get(j).setTicketName(TicketActivity_Two.ticketsArraylist.get(i).getTicketName());
                ticketUserInfosArray.add(TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos().get(j));
            }
        }
        // This empty entry exists only in the adapter's list. onClick reads ticketsArraylist, so
        // it is never validated or sent.
        ticketUserInfosArray.add(new TicketUserInfo());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        ticketsUserRecycler.setLayoutManager(mLayoutManager);

        TicketUserInfosAdapter ticketUserInfosAdapter = new TicketUserInfosAdapter(TicketsInfoActivity.this, ticketUserInfosArray);
        ticketsUserRecycler.setAdapter(ticketUserInfosAdapter);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtn) {
            ticketsToSendArray = new ArrayList<>();

            for (int i = 0; i < TicketActivity_Two.ticketsArraylist.size(); i++) {
                // Ticket types with no attendee entries produce no object. For example, type A
                // with 2 entries and type B with 0 give one object with amount 2.
                if (TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos().size() != 0) {
                    ticketsToSendObject = new TicketsToSendObject();
                    ticketsToSendObject.setAmount(TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos().size());
                    ticketsToSendObject.setEventTicketId(Integer.valueOf(TicketActivity_Two.ticketsArraylist.get(i).getEventTicketId()));
                    for (int k = 0; k < TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos().size(); k++) {
                        ticketsToSendObject.setAttendees(TicketActivity_Two.ticketsArraylist.get(i).getTicketUserInfos());
                    }
                    ticketsToSendArray.add(ticketsToSendObject);

                }
            }

            // Every attendee in every group is checked. The first email that fails
            // Methods.isEmailValid shows a snackbar and returns, so nothing is forwarded.
            for (int i = 0; i < ticketsToSendArray.size(); i++) {
                for (int j = 0; j < ticketsToSendArray.get(i).getAttendees().size(); j++) {
                    if (!Methods.isEmailValid(ticketsToSendArray.get(i).getAttendees().get(j).getEmail())) {
                        Snackbar.make(nextBtn, getString(R.string.invalidEmail), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            Gson gson = new Gson();
            // The list of per-type objects becomes the "jsonToSend" extra read by the next screen.
            String jsonToSend = gson.toJson(ticketsToSendArray);


            Intent intent = new Intent(TicketsInfoActivity.this, TicketsDisplayInfoActivity.class);
            intent.putExtra("ticketsNumberHashMap", ticketsNumberHashMap);
            intent.putExtra("eventID", eventID);
            intent.putExtra("eventCurre", eventCurre);
            intent.putExtra("eventTitle", eventTitle);
            intent.putExtra("jsonToSend", jsonToSend);
            intent.putExtra("finalTotalToDisplay",finalTotalToDisplay);
            startActivity(intent);
        }

    }
}
