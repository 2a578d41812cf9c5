/*
 * Lets the user pick how many adult and kid tickets to buy for the event passed in the launching
 * intent, shows a running total, and then asks a CheckTickets task for a purchase link. The four
 * counter buttons share one click handler. It bounds each count and recalculates the total. The
 * buy button starts the task, and its callback either opens the returned link in WebActivity or
 * shows the response's message and closes the screen. A full-screen overlay covers the screen
 * while the task runs, and hiding that overlay, pressing back or destroying the activity cancels a
 * task that is still running.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckTickets;
import com.selnenia.jamhour.ui.dialogs.InformDialog;
import com.selnenia.jamhour.widgets.WebActivity;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class TicketActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {

    private ImageButton btnAdultPlus, btnAdultMinus, btnKidPlus, btnKidMinus;
    private TextView adult, kid, titleAdult, titleKid;
    private LinearLayout kidsLayout;
    private LoadingView mLoadingViewOverlay;
    private Button buyTicket;
    /**
     * Counts chosen so far; both start at 0 and are sent to the task as decimal strings.
     */
    int adultsNumber;
    int kidsNumber;
    /**
     * Upper bounds checked by the plus buttons in onClick; a count grows only while it is below
     * its limit.
     */
    int maxLimitAdultInt;
    int maxLimitKidInt;
    EventDetails event;
    String maxLimitAdult = "";
    String maxLimitKid = "";

    private CheckTickets mCheckTickets;

    private TextView mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ticket);

        btnAdultPlus = (ImageButton) findViewById(R.id.btnAdultPlus);
        btnAdultMinus = (ImageButton) findViewById(R.id.btnAdultMinus);
        adult = (TextView) findViewById(R.id.adult);
        mTotal = (TextView) findViewById(R.id.total);
        titleAdult = (TextView) findViewById(R.id.titleAdult);
        titleKid = (TextView) findViewById(R.id.titleKid);
        btnKidPlus = (ImageButton) findViewById(R.id.btnKidPlus);
        btnKidMinus = (ImageButton) findViewById(R.id.btnKidMinus);
        kidsLayout = (LinearLayout) findViewById(R.id.kidsLayout);
        kid = (TextView) findViewById(R.id.kid);


        btnAdultPlus.setOnClickListener(this);
        btnAdultMinus.setOnClickListener(this);
        btnKidPlus.setOnClickListener(this);
        btnKidMinus.setOnClickListener(this);

        // The base activity's own loading view is switched off and the content shown at once; the
        // separate overlay below is used only for the network call.
        loadingView.setLoading(false);
        showContentView();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The activity listens to the overlay so that its hide event can cancel a running task;
        // the overlay starts hidden until a request begins.
        mLoadingViewOverlay = LoadingView.attachToActivity(this, true);
        mLoadingViewOverlay.setLoadingViewListener(this);
        mLoadingViewOverlay.hide();

        buyTicket = (Button) findViewById(R.id.btn_buy_ticket);
        buyTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is read from the intent after this listener is set, but a click can
                // only arrive after onCreate returns; a missing extra leaves event null and the
                // button does nothing.
                if (event != null)
                    checkTickets();
            }
        });

        event = getIntent().getParcelableExtra("event");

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
        // A request still in flight is cancelled when the user leaves.
        if (mCheckTickets != null && mCheckTickets.isRunning()) {
            mCheckTickets.cancelAsync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCheckTickets != null && mCheckTickets.isRunning()) {
            mCheckTickets.cancelAsync();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdultPlus:
                // The label is set to count + 1 before the field is incremented, so both end on
                // the same value; from 2 the label shows 3 and adultsNumber becomes 3.
                if (adultsNumber < maxLimitAdultInt) {
                    adult.setText(adultsNumber + 1 + "");
                    adultsNumber++;
                    calculatePrice();
                }
                break;
            case R.id.btnAdultMinus:
                // The minus buttons stop at 0, so a count never goes negative.
                if (adultsNumber > 0) {
                    adult.setText(adultsNumber - 1 + "");
                    adultsNumber--;
                    calculatePrice();
                }
                break;
            case R.id.btnKidPlus:
                if (kidsNumber < maxLimitKidInt) {
                    kid.setText(kidsNumber + 1 + "");
                    kidsNumber++;
                    calculatePrice();
                }

                break;
            case R.id.btnKidMinus:
                if (kidsNumber > 0) {
                    kid.setText(kidsNumber - 1 + "");
                    kidsNumber--;
                    calculatePrice();
                }
                break;
        }
    }

    /**
     * Recomputes the total from the event's price strings and the two counts. Prices are parsed
     * with French number rules, where a comma is the decimal mark, so "12,5" reads as 12.5. The
     * kid price counts only when it is non-empty and not "0"; otherwise only adults are charged.
     * With adult "10", kid "5", 2 adults and 1 kid, the total is 10×2 + 5×1 = 25, shown as "25"
     * followed by the currency label.
     */
    private void calculatePrice() {
        NumberFormat format1 = NumberFormat.getInstance(Locale.FRANCE);
        // The pattern has no fraction digits, so the total is rounded to a whole number and
        // grouped by thousands with the device locale's separator.
        DecimalFormat df = new DecimalFormat("#,###");
        if (!TextUtils.isEmpty(event.getKidPrice()) && !event.getKidPrice().equalsIgnoreCase("0")) {
            if (event.getAdultPrice() != null && event.getKidPrice() != null)
                try {
                    Number adultPrice = format1.parse(event.getAdultPrice());
                    Number kidPrice = format1.parse(event.getKidPrice());
                    double totalAdult = adultPrice.doubleValue() * adultsNumber;
                    double totalKid = kidPrice.doubleValue() * kidsNumber;
                    double total = totalAdult + totalKid;

                    mTotal.setText(df.format(total) + getString(R.string.LBP_currency));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                }
        } else {
            if (event.getAdultPrice() != null)
                try {
                    Number adultPrice = format1.parse(event.getAdultPrice());
                    double totalAdult = adultPrice.doubleValue() * adultsNumber;

                    mTotal.setText(df.format(totalAdult) + getString(R.string.LBP_currency));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                }

        }
    }

    private void checkTickets() {
        // Only one request runs at a time; taps made while a task is running are ignored.
        if (mCheckTickets != null && mCheckTickets.isRunning())
            return;


        mCheckTickets = new CheckTickets(this);
        mCheckTickets.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mLoadingViewOverlay.show();
            }

            @Override
            public void onPostExecute(Response<String> result) {
                mLoadingViewOverlay.hide();
                // A non-empty data string is taken as the link to open; otherwise the message in
                // the response's extra is shown, and the screen closes when the dialog button is
                // pressed.
                if (!TextUtils.isEmpty(result.getData())) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("LINK", result.getData());
                    startActivity(intent);
                } else {
                    final InformDialog informDialog = new InformDialog(TicketActivity.this, "Attention", result.getExtra().getMessage(), getResources().getString(R.string.Done));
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
        // This is the same kid-price test as in calculatePrice, so the kid count is sent only when
        // kids are priced; otherwise "0" goes in its place. The second argument is fixed at "0".
        if (!TextUtils.isEmpty(event.getKidPrice()) && !event.getKidPrice().equalsIgnoreCase("0")) {
            mCheckTickets.executeAsync(event.getEventId(), "0", adultsNumber + "", kidsNumber + "");
        } else {
            mCheckTickets.executeAsync(event.getEventId(), "0", adultsNumber + "", "0");

        }

    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {
        // Hiding the overlay by any path cancels a request that is still running.
        if (mCheckTickets != null && mCheckTickets.isRunning()) {
            mCheckTickets.cancelAsync();
        }
    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }
}
