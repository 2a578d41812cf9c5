/*
 * Shows one ticket purchase: a header with event and payment details, then a tappable row for each
 * ticket. setupView reads the purchase passed in as the "ticketUserInfo" extra and finds the
 * views, then uses its attendee id to start GetTicketHistoryDetails. The callback fills the header
 * from the reply's first list and adds one row per entry of its second list. A tap on a row opens
 * TicketScannerActivity with that ticket and the header texts. A null response or status 4 shows a
 * snackbar whose retry repeats the request.
 */
package com.selnenia.jamhour.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.TicketsHistoryDetailsModel;
import com.selnenia.jamhour.data.TicketsHistoryModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetTicketHistoryDetails;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketHistoryDetailsActivity extends BaseActivity {
    TicketsHistoryModel ticketUserInfo;
    GetTicketHistoryDetails getTicketHistoryDetails;
    LinearLayout ticketsLinInf;
    TextView txtTitle, txtDate, txtAddress,
            txtPaymentDate, txtPrice, txtTicketNumber, txtRemark;
    /**
     * Set from the passed-in purchase in setupView; it is the only argument of the details
     * request.
     */
    String attendeeId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_hist_details_act);
        // Content is shown at once; the request's progress is shown through loadingView in the
        // task callback instead.
        showContentView();
        setupView();
    }

    private void setupView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Registre des billets");

        // The activity must be started with a TicketsHistoryModel under "ticketUserInfo"; without
        // it this line fails.
        ticketUserInfo = (TicketsHistoryModel)
                getIntent().getExtras().getSerializable("ticketUserInfo");

        attendeeId = ticketUserInfo.getEventAttendeeId();

        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtAddress = findViewById(R.id.txtAddress);
        txtPaymentDate = findViewById(R.id.txtPaymentDate);
        txtPrice = findViewById(R.id.txtPrice);
        txtTicketNumber = findViewById(R.id.txtTicketNumber);
        txtRemark = findViewById(R.id.txtRemark);
        ticketsLinInf = findViewById(R.id.ticketsLinInf);


        // Called last, because the callback writes into the views found above.
        GetTicketsHistoryDetails();
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {

                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }



    private void GetTicketsHistoryDetails() {
        // If a request is already running, no second one is started.
        if (getTicketHistoryDetails != null && getTicketHistoryDetails.isRunning())
            return;

        getTicketHistoryDetails = new GetTicketHistoryDetails(this);
        getTicketHistoryDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<ArrayList<TicketsHistoryDetailsModel>>>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.show();
            }

            @Override
            public void onPostExecute(Response<ArrayList<ArrayList<TicketsHistoryDetailsModel>>> response) {
                loadingView.hide();
                // A null response or status 4 shows the retry snackbar. Status 1 with data fills
                // the screen, and any other status leaves the screen as it is.
                if (response == null || response.getStatus() == 4) {
                    setError();
                } else if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        ArrayList<ArrayList<TicketsHistoryDetailsModel>> result = response.getData();

                        // first list holds the event summary, second the individual tickets
                        ArrayList<TicketsHistoryDetailsModel> ticketsHistoryDetailsModels = result.get(0);
                        ArrayList<TicketsHistoryDetailsModel> ticketInfList = result.get(1);


                        // All header fields come from the first element of the summary list.
                        txtTitle.setText(ticketsHistoryDetailsModels.get(0).getTitle());
                        txtDate.setText(ticketsHistoryDetailsModels.get(0).getDate());
                        txtAddress.setText(ticketsHistoryDetailsModels.get(0).getLocation());
                        // The total amount must parse as an int. Above 1 the label is plural, for
                        // example "3" gives "Billets: 3", while "1" or "0" gives "Billet: 1" or
                        // "Billet: 0".
                        if (Integer.parseInt(ticketsHistoryDetailsModels.get(0).getTotalAmount()) > 1)
                            txtTicketNumber.setText("Billets: " + ticketsHistoryDetailsModels.get(0).getTotalAmount());
                        else
                            txtTicketNumber.setText("Billet: " + ticketsHistoryDetailsModels.get(0).getTotalAmount());
                        txtPrice.setText("Prix: " + ticketsHistoryDetailsModels.get(0).getTotalPaid());
                        txtPaymentDate.setText("Date: " + ticketsHistoryDetailsModels.get(0).getPaymentDate());
                        txtRemark.setText("Remarque: insérer des notes ici");

                        // Builds one row per ticket, numbered from 1. For example, the third entry
                        // is shown as "3 - " followed by its ticket name.
                        int count = 0;
                        while (count < ticketInfList.size()) {
                            View ticketRow = LayoutInflater.from(TicketHistoryDetailsActivity.this).
                                    inflate(R.layout.tickets_hist_details_inf, null);
                            TextView ticketNameTxt =
                                    ticketRow.findViewById(R.id.ticketNameTxt);
                            ticketNameTxt.setText((count + 1) + " - " +ticketInfList.get(count).getTicketName());
                            // Resource ids serve only as unique tag keys. The tags carry this
                            // row's ticket and the header texts, so the listener can read them
                            // from the clicked view.
                            ticketRow.setTag(R.string.about_us_text, ticketInfList.get(count));
                            ticketRow.setTag(R.string.tickets_title,txtTitle.getText().toString());
                            ticketRow.setTag(R.string.filter_date,txtDate.getText().toString());
                            ticketRow.setTag(R.string.address,txtAddress.getText().toString());
                            ticketRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads back the four tags stored under the same keys when the
                                    // row was built.
                                    TicketsHistoryDetailsModel historyDetailsModel =
                                            (TicketsHistoryDetailsModel) v.getTag(R.string.about_us_text);

                                    String title =        (String) v.getTag(R.string.tickets_title);
                                    String date =        (String) v.getTag(R.string.filter_date);
                                    String address =     (String) v.getTag(R.string.address);
                                    Intent intent = new Intent(TicketHistoryDetailsActivity.this, TicketScannerActivity.class);
                                    // The model is cast to Serializable to pass it as an extra;
                                    // TicketScannerActivity reads it under the same key.
                                    intent.putExtra("historyDetailsModel", (Serializable) historyDetailsModel);
                                    intent.putExtra("title",title);
                                    intent.putExtra("date",date);
                                    intent.putExtra("address",address);
                                    startActivity(intent);
                                }
                            });

                            // Rows are appended to the rows already there.
                            ticketsLinInf.addView(ticketRow);
                            count++;
                        }
                    }
                }
            }
        });
        getTicketHistoryDetails.executeAsync(attendeeId);
    }

    /**
     * Anchored on the ticket list. The message stays until acted on, and retry calls
     * GetTicketsHistoryDetails again.
     */
    public void setError() {
        Snackbar snackbar = Snackbar
                .make(ticketsLinInf, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetTicketsHistoryDetails();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();


    }
}
