/*
 * Lets a member pick a currency and a year, fetches a payment quote for that pair in the
 * background, and opens the returned transaction link in a web screen. The two spinner listeners
 * write currencyToSend and selectedYear. A request starts only when both are non-empty. Each
 * request captures the pair it was made for, so a late answer for an older choice is dropped. The
 * pay button stays disabled until a quote with a non-empty link arrives, and its click passes
 * transactionURL to WebActivity.
 */
package com.selnenia.jamhour.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.CurrencyArrayAdapter;
import com.selnenia.jamhour.adapters.YearsArrayAdapter;
import com.selnenia.jamhour.data.entities.CotisationObjectModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAdvancedPayment;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.WebActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;

public class AdvancedTransferDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String donation;
    private InformDialogListener mListener;
    private Spinner currSpinner, yearSpinner;
    ArrayList<String> spinnerArray;
    Button payerBtn;
    /**
     * Empty means no currency is chosen. Otherwise it holds the code sent with the request ("422"
     * for the second spinner entry, "840" for the third), and it also picks the unit shown next to
     * the total.
     */
    String currencyToSend = "";
    TextView totalAmountTxt;
    ProgressBar progressBar;
    private RelativeLayout progressRel;
    /**
     * Text of the chosen year entry, or empty while the prompt at index 0 is selected.
     */
    String selectedYear = "";

    /**
     * Year labels from the caller, appended after a prompt, so spinner position n maps to index
     * n-1 of this list.
     */
    ArrayList<String> yearsInAdvance;

    public AdvancedTransferDialog(Context context,String donation, ArrayList<String> yearsInAdvance) {
        super(context);
        this.context = context;
        this.donation = donation;
        this.yearsInAdvance = yearsInAdvance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = Methods.getScreenWidth(ApplicationContext.getContext());
        int height = Methods.getScreenHeight(ApplicationContext.getContext());

        // Sizes the window relative to the screen. For example, a 1080x1920 screen gives 981x1422
        // pixels, since 1080/1.1 and 1920/1.35 are truncated to int.
        getWindow().setLayout((int) (width / 1.1), (int) (height / 1.35));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_advanced_payment);

        initDialog();
    }

    private void setError() {
        // Indefinite snackbar anchored to the pay button, shown when a quote comes back without a
        // transaction link.
        Snackbar.make(payerBtn, ApplicationContext.getContext().getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.RED)
                .show();
    }

    public void initDialog() {
        payerBtn = findViewById(R.id.payerBtn);
        payerBtn.setOnClickListener(this);
        Button cancelPayment = findViewById(R.id.cancelPayment);
        cancelPayment.setOnClickListener(this);
        totalAmountTxt = findViewById(R.id.totalAmountTxt);
        progressRel = findViewById(R.id.progressRel);
        progressBar = findViewById(R.id.progressBar);
        // Tints the loading spinner with the same red that marks the pay button as enabled.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#b5201c"),
                PorterDuff.Mode.MULTIPLY);

        currSpinner = findViewById(R.id.currSpinner);
        spinnerArray = new ArrayList<String>();
        // Index 0 is a prompt, not a currency; only positions 1 and 2 map to request codes below.
        spinnerArray.add(ApplicationContext.getContext().getString(R.string.choose_crr_alert));
        spinnerArray.add("L.L.");
        spinnerArray.add("$ USD");
        CurrencyArrayAdapter adapter = new CurrencyArrayAdapter(ApplicationContext.getContext(),
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currSpinner.setAdapter(adapter);
        currSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 clears the currency and disables paying. Positions 1 and 2 only set
                // the code, and only a successful quote enables the button.
                switch (position) {
                    case 0:
                        currencyToSend = "";
                        payerBtn.setEnabled(false);
                        payerBtn.setTextColor(Color.parseColor("#77b5201c"));
                        break;
                    case 1:
                        currencyToSend = "422";

                        break;
                    case 2:
                        currencyToSend = "840";
                        break;
                }

                // A quote needs both values. For example, picking "$ USD" before any year only
                // stores "840" and keeps paying disabled.
                if (TextUtils.isEmpty(selectedYear) || TextUtils.isEmpty(currencyToSend)) {
                    payerBtn.setEnabled(false);
                    payerBtn.setTextColor(Color.parseColor("#77b5201c"));
                } else {
                    getAdvancedPayment();
                }

                // Any change makes the shown total stale; only a matching quote result writes a
                // new one.
                totalAmountTxt.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        yearSpinner = findViewById(R.id.yearSpinner);
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);

        ArrayList<String> yearsArray = new ArrayList<String>();
        // The prompt goes in at index 0, so real years start at position 1.
        yearsArray.add(0, ApplicationContext.getContext().getString(R.string.choose_year_alert));
        yearsArray.addAll(yearsInAdvance);
        YearsArrayAdapter yearAdapter = new YearsArrayAdapter(ApplicationContext.getContext(),
                android.R.layout.simple_spinner_item, yearsArray);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0) {
                    payerBtn.setEnabled(false);
                    payerBtn.setTextColor(Color.parseColor("#77b5201c"));
                    selectedYear = "";

                    // selectedYear was emptied just above, so this check always takes the
                    // disabling else path.
                    if (!TextUtils.isEmpty(selectedYear) && !TextUtils.isEmpty(currencyToSend)) {
                        payerBtn.setTextColor(Color.parseColor("#b5201c"));
                        payerBtn.setEnabled(true);
                    } else {
                        payerBtn.setEnabled(false);
                        payerBtn.setTextColor(Color.parseColor("#77b5201c"));
                    }
                } else {
                    // Reads from yearsArray, the same list the adapter shows, so positions line up
                    // with the prompt included.
                    selectedYear = yearsArray.get(position);
                    if (!TextUtils.isEmpty(currencyToSend))
                        getAdvancedPayment();
                }

                totalAmountTxt.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Most recently started task; callbacks compare against it so only the newest request hides
     * the progress overlay.
     */
    GetAdvancedPayment getAdvancedPayment;
    /**
     * Link from the latest matching quote. It is read when the pay button is clicked and stays
     * empty until a quote with a link arrives.
     */
    String transactionURL = "";

    void getAdvancedPayment() {

        // The member id is read from preferences on each request and passed as the first task
        // argument.
        String memberId = Config.getPref(getContext(), "MEMBER_ID");

        // Every selection change starts a new request. A result that returns after the selection
        // has changed again is ignored, and paying stays disabled until a quote arrives.
        payerBtn.setEnabled(false);
        payerBtn.setTextColor(Color.parseColor("#77b5201c"));
        // Captured so onPostExecute can tell whether the selection still matches this request.
        final String requestCurrency = currencyToSend;
        final String requestYear = selectedYear;


        getAdvancedPayment = new GetAdvancedPayment(ApplicationContext.getContext());
        // Final copy of this request's task, because the field may be replaced by a newer request
        // before this callback runs.
        final GetAdvancedPayment task = getAdvancedPayment;
        getAdvancedPayment.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CotisationObjectModel>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                progressRel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<CotisationObjectModel> result) {
                // An older request that finishes first does not hide the overlay while a newer one
                // is still loading.
                if (task == getAdvancedPayment)
                    progressRel.setVisibility(View.GONE);
                // Drops a result whose currency or year no longer matches, for example a "422"
                // answer that arrives after the user switched to "840".
                if (!requestCurrency.equals(currencyToSend) || !requestYear.equals(selectedYear))
                    return;
                if (result.getData() != null) {

                    try {

                        // A quote counts only with a non-empty link. Otherwise the error snackbar
                        // appears and paying stays disabled.
                        if (!TextUtils.isEmpty(result.getData().getTransactionLink())) {
                            transactionURL = result.getData().getTransactionLink();

                            payerBtn.setTextColor(Color.parseColor("#b5201c"));
                            payerBtn.setEnabled(true);

                            // The unit follows the request code, not the spinner text: any code
                            // other than "840" is shown as "L.L".
                            String crr = "L.L";
                            if (currencyToSend.equals("840"))
                                crr = "$ USD";

                            totalAmountTxt.setText("TOTAL " + result.getData().getAmountFormatted() + " " + crr);
                        } else {
                            setError();
                        }

                    } catch (Exception e) {
                        // Exceptions while reading the quote are only printed. The button and
                        // total keep whatever state was set before the failure.
                        e.printStackTrace();
                    }
                }


            }
        });
        // Arguments go in the order member id, currency code, year, matching the values captured
        // above.
        getAdvancedPayment.executeAsync(memberId, currencyToSend, selectedYear);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelPayment:
                dismiss();

                break;
            case R.id.payerBtn:
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required. The
                // dialog closes right after launching.
                Intent i = new Intent(ApplicationContext.getContext(), WebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("LINK", transactionURL);
                ApplicationContext.getContext().startActivity(i);
                dismiss();
                break;

        }
    }

    public void setListener(InformDialogListener listener) {
        mListener = listener;
    }

    public interface InformDialogListener {
        void onButtonClick(AdvancedTransferDialog dialog, View v);
    }
}
