/*
 * Builds one row for each ticket type of the event passed in the intent. Each row has a spinner
 * offering 0 up to that type's per-user allowance, and a running total is kept as selections
 * change. Each spinner's listener writes the chosen count into its EventTickets object and updates
 * two maps keyed by row index: one holds that row's subtotal and the other holds the ticket
 * object. The total is the sum of the first map. The next button refuses a zero total; otherwise
 * it forwards the ticket map, the event fields and the total to TicketsInfoActivity.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.entities.EventTickets;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketActivity_Two extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {

    /**
     * Maps row index to subtotal (count × price) for rows with a non-zero count; these values are
     * summed for the total.
     */
    HashMap<Integer, Integer> ticketsPriceMap;
    /**
     * Maps row index to the ticket object for the same rows; this is the map the next screen
     * receives.
     */
    HashMap<Integer, EventTickets> ticketsNumberHashMap;
    TextView ticketTitle;
    LinearLayout ticketsLin;
    EventDetails event;
    /**
     * Static, so it is shared across instances and replaced each time populateView runs.
     */
    public static ArrayList<EventTickets> ticketsArraylist;
    Button nextBtn;
    HashMap<Integer, EventTickets> tempHashmap;
    TextView totalTxt;
    int finalTotalToDisplay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ticket_two);

        loadingView.setLoading(false);
        showContentView();


        setupView();
    }

    private void setupView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The event must be present, because its title and tickets are read without a null check.
        event = (EventDetails) getIntent().getParcelableExtra("event");
        ticketTitle = (TextView) findViewById(R.id.ticketTitle);
        totalTxt = (TextView) findViewById(R.id.totalTxt);
        ticketTitle.setText(event.getTitle());

        ticketsLin = (LinearLayout) findViewById(R.id.ticketsLin);

        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);

        populateView();

    }

    private void populateView() {
        ticketsPriceMap = new HashMap<>();
        ticketsNumberHashMap = new HashMap<>();
        tempHashmap = new HashMap<>();

        ticketsArraylist = event.getTickets();


        for (int i = 0; i < ticketsArraylist.size(); i++) {
            final EventTickets tickets = ticketsArraylist.get(i);
            View view1 = LayoutInflater.from(this).inflate(R.layout.tickets_picker_inf, null);

            TextView ticketName = (TextView) view1.findViewById(R.id.ticketName);
            TextView ticketPrice = (TextView) view1.findViewById(R.id.ticketPrice);

            final Spinner ticketsNumber = (Spinner) view1.findViewById(R.id.ticketsNumber);
            final ArrayList<Integer> allowedPerUser = new ArrayList<>();

            // The allowance string must parse as an integer; "4" gives the choices 0 to 4, five
            // entries, so a spinner position equals its count.
            for (int j = 0; j < Integer.parseInt(tickets.getAllowedPerUser()) + 1; j++) {
                allowedPerUser.add(j);
            }
            ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.spinner_row, allowedPerUser);
            ticketsNumber.setAdapter(adapter);

            // the spinner id is the ticket's index and keys both maps
            ticketsNumber.setId(i);

            // The price is kept as the spinner's tag and later parsed with Integer.parseInt, so it
            // must be whole-number text.
            ticketsNumber.setTag(tickets.getTicketPrice());
            ticketName.setText(tickets.getTicketName());
            ticketPrice.setText(event.getCurrency() + " " + tickets.getTicketPrice());

            ticketsNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Android typically calls this once when the spinner is first laid out, with
                    // position 0, which removes nothing and shows a zero total. With price "50" at
                    // count 3, this row stores 150; another row at "20" × 2 adds 40, giving 190.
                    // Setting the first row back to 0 removes its entries, and the total drops to
                    // 40.
                    int valueNum = allowedPerUser.get(position);

                    tickets.setNumberOfTickets(valueNum);
                    int price = Integer.parseInt((String) ticketsNumber.getTag());
                    int finalPrice = valueNum * price;

                    if (valueNum != 0) {


                        ticketsPriceMap.put(ticketsNumber.getId(), finalPrice);
                        ticketsNumberHashMap.put(ticketsNumber.getId(), tickets);

                    } else {
                        ticketsPriceMap.remove(ticketsNumber.getId());
                        ticketsNumberHashMap.remove(ticketsNumber.getId());
                    }

                    // The total is rebuilt from every stored subtotal rather than adjusted, so
                    // replacing a row's value is never counted twice.
                    int finalTotal = 0;
                    for (Map.Entry<Integer, Integer> entry : ticketsPriceMap.entrySet()) {
                        finalTotal += entry.getValue();
                    }

                    totalTxt.setText(event.getCurrency() + " " + finalTotal);
                    finalTotalToDisplay = finalTotal;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            ticketsLin.addView(view1);
        }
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // A zero total blocks moving on and shows a prompt instead.
                if (finalTotalToDisplay == 0) {
                    Snackbar.make(nextBtn, "Veuillez choisir au moins un billet", Snackbar.LENGTH_SHORT).show();
                } else {
                    Intent move = new Intent(TicketActivity_Two.this, TicketsInfoActivity.class);
                    // HashMap is Serializable, so the map travels as a Serializable extra;
                    // TicketsDisplayInfoActivity reads the same key back with
                    // getSerializableExtra.
                    move.putExtra("ticketsNumberHashMap", ticketsNumberHashMap);
                    move.putExtra("eventID", event.getEventID());
                    move.putExtra("eventCurre", event.getCurrency());
                    move.putExtra("eventTitle", event.getTitle());
                    move.putExtra("finalTotalToDisplay", finalTotalToDisplay);

                    startActivity(move);
                }

                break;
        }
    }


    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }
}
