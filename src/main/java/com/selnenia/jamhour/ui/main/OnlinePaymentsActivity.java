/*
 * Collects a donation amount, currency, name, email and notes for the Donation passed in the
 * launching Intent, checks them in a fixed order, and asks a GetPaymentTransaction task for a
 * payment link, which it opens in WebActivity. setupView reads every Intent extra. The mDonation
 * extra is always dereferenced, and the lebanonAssociations extra is also needed when isUnis is
 * true, because an association spinner is then shown and its choice becomes a required field. The
 * two spinner listeners write currencyToSend and associationChoosen, which onClick later reads as
 * its only record of those choices. While the task runs, a LoadingView overlay covers the screen;
 * a failed result shows an indefinite error snackbar.
 */
package com.selnenia.jamhour.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.CurrencyArrayAdapter;
import com.selnenia.jamhour.adapters.LebanonAssociationsArrayAdapter;
import com.selnenia.jamhour.data.entities.Donation;
import com.selnenia.jamhour.data.entities.LebanonAssociations;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetPaymentTransaction;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.widgets.WebActivity;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class OnlinePaymentsActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
    Button payBtn;
    EditText et_amount, email_input, notes_input, name_input;
    TextView associationsTxt;
    Spinner associationsSpinner;
    private LoadingView mLoadingViewOverlay;
    /**
     * Read from the Intent in setupView. It decides whether the association picker is shown and
     * which validation branch onClick takes.
     */
    private boolean isUnis = false;
    private ArrayList<LebanonAssociations> lebanonAssociations;
    /**
     * Holds the placeholder at index 0 followed by every entry of lebanonAssociations, so a
     * spinner position is also an index into this list. It stays null when isUnis is false.
     */
    private ArrayList<LebanonAssociations> associationChoices;
    private Donation mDonation;
    /**
     * Kept so getPaymentTransaction can ignore taps while an earlier request is still running.
     */
    private GetPaymentTransaction mGetPaymentTransaction;
    Spinner currSpinner;
    /**
     * An empty string means no currency has been picked, and onClick refuses to submit in that
     * case.
     */
    String currencyToSend = "";
    ArrayList<String> spinnerArray;
    /**
     * Holds the getAssociationLebanonId of the picked entry. An empty string means nothing is
     * picked.
     */
    String associationChoosen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_payment_act);
        setupView();
    }

    private void setupView() {
        // A missing extra defaults to false, which selects the plain flow without associations.
        this.isUnis = getIntent().getBooleanExtra("isUnis", false);
        this.lebanonAssociations = (ArrayList<LebanonAssociations>) getIntent().getSerializableExtra("lebanonAssociations");
        this.mDonation = (Donation) getIntent().getParcelableExtra("mDonation");
        if (isUnis) {
            associationChoices = new ArrayList<>();
            // The placeholder's id "-1" is never submitted, because spinner position 0 maps to an
            // empty associationChoosen.
            LebanonAssociations lAssociations = new LebanonAssociations();
            lAssociations.setAssociationName("Choisir une association");
            lAssociations.setAssociationLebanonId("-1");
            lAssociations.setAssociationDateAdded("");
            lAssociations.setAssociationisActive("");
            associationChoices.add(lAssociations);
            // addAll throws a NullPointerException if the lebanonAssociations extra was not
            // supplied.
            associationChoices.addAll(lebanonAssociations);
        }
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.donation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Replaces the toolbar title set above with the donation type, so mDonation must be
        // non-null here.
        getSupportActionBar().setTitle(mDonation.getDonationType());
        payBtn = (Button) findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this);
        et_amount = (EditText) findViewById(R.id.et_amount);
        email_input = (EditText) findViewById(R.id.email_input);
        notes_input = (EditText) findViewById(R.id.notes_input);
        name_input = (EditText) findViewById(R.id.name_input);
        associationsTxt = findViewById(R.id.associationsTxt);
        associationsSpinner = findViewById(R.id.associationsSpinner);
        currSpinner = findViewById(R.id.currSpinner);
        // The order of these three entries fixes the positions handled by the switch below: 0 is
        // the prompt, and 1 and 2 are the two currencies.
        spinnerArray = new ArrayList<String>();
        spinnerArray.add(ApplicationContext.getContext().getString(R.string.choose_crr_alert));
        spinnerArray.add("L.L.");
        spinnerArray.add("$ USD");
        CurrencyArrayAdapter adapter = new CurrencyArrayAdapter(ApplicationContext.getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currSpinner.setAdapter(adapter);
        currSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Map the selected currency to its ISO 4217 numeric code
                switch (position) {

                    // Choosing the prompt clears any earlier choice, so onClick shows
                    // choose_crr_alert again.
                    case 0:
                        currencyToSend = "";
                        break;
                    case 1:
                        currencyToSend = "422";
                        break;
                    case 2:
                        currencyToSend = "840";
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The association picker appears only in the isUnis flow. Otherwise associationChoices
        // stays null and associationChoosen stays "".
        if (isUnis) {
            associationsTxt.setVisibility(View.VISIBLE);
            associationsSpinner.setVisibility(View.VISIBLE);
            LebanonAssociationsArrayAdapter associationsAdapter = new LebanonAssociationsArrayAdapter(ApplicationContext.getContext(), android.R.layout.simple_spinner_item, associationChoices);
            associationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            associationsSpinner.setAdapter(associationsAdapter);
            associationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {

                        case 0:
                            // The first entry is the "choose" placeholder
                            associationChoosen = "";
                            break;
                        default:
                            // With the placeholder first, position 2 gives
                            // associationChoices.get(2), which is lebanonAssociations.get(1).
                            associationChoosen =  associationChoices.get(position).getAssociationLebanonId();
                            break;

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // payBtn is the only view given this listener, but the id is still checked before anything
        // runs.
        int i = v.getId();
        if (i == R.id.payBtn) {
            // Both branches check, in order, the amount, the currency, the association (isUnis
            // only), a non-empty name, a non-empty email and a valid email. The first check that
            // fails shows its snackbar and stops. The branches differ only in the association
            // check and in the fifth argument passed.
            if (!isUnis) {
                // Only emptiness is tested, so any text the field accepts is sent as the raw
                // amount string.
                if (!TextUtils.isEmpty(et_amount.getText())) {
                    if (currencyToSend.equals("")) {
                        Snackbar.make(v, ApplicationContext.getContext().getString(R.string.choose_crr_alert), Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(name_input.getText().toString())) {
                            Snackbar.make(v, ApplicationContext.getContext().getString(R.string.invalidName), Snackbar.LENGTH_SHORT).show();
                        } else {
                            if (email_input.getText().toString().equals("")) {
                                Snackbar.make(v, ApplicationContext.getContext().getString(R.string.email_required), Snackbar.LENGTH_SHORT).show();
                            } else {
                                if (!Methods.isEmailValid(email_input.getText().toString())) {
                                    Snackbar.make(v, ApplicationContext.getContext().getString(R.string.invalidEmail), Snackbar.LENGTH_SHORT).show();
                                } else {
                                    // The member id comes from stored preferences, and the
                                    // association argument is an empty string because this flow
                                    // has no association picker.
                                    getPaymentTransaction(
                                            Config.getPref(ApplicationContext.getContext(), "MEMBER_ID"),
                                            et_amount.getText().toString(),
                                            mDonation.getDonationTypeId(),
                                            currencyToSend,
                                            "",
                                            email_input.getText().toString(),
                                            notes_input.getText().toString(),
                                            name_input.getText().toString());
                                }
                            }
                        }
                    }
                } else {
                    Snackbar.make(v, ApplicationContext.getContext().getString(R.string.enter_amount_alert), Snackbar.LENGTH_SHORT).show();
                }


            } else {
                if (!TextUtils.isEmpty(et_amount.getText())) {
                    if (currencyToSend.equals("")) {
                        Snackbar.make(v, ApplicationContext.getContext().getString(R.string.choose_crr_alert), Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Still empty while the placeholder is selected, since position 0 writes
                        // an empty string.
                        if (associationChoosen.equals("")) {
                            Snackbar.make(v, ApplicationContext.getContext().getString(R.string.choose_association_alert), Snackbar.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(name_input.getText().toString())) {
                                Snackbar.make(v, ApplicationContext.getContext().getString(R.string.invalidName), Snackbar.LENGTH_SHORT).show();
                            } else {
                                if (email_input.getText().toString().equals("")) {
                                    Snackbar.make(v, ApplicationContext.getContext().getString(R.string.email_required), Snackbar.LENGTH_SHORT).show();
                                } else {
                                    if (!Methods.isEmailValid(email_input.getText().toString())) {
                                        Snackbar.make(v, ApplicationContext.getContext().getString(R.string.invalidEmail), Snackbar.LENGTH_SHORT).show();
                                    } else {
                                        // The same request as the plain flow, except that the
                                        // picked association id is sent in the fifth position.
                                        getPaymentTransaction(
                                                Config.getPref(ApplicationContext.getContext(), "MEMBER_ID"),
                                                et_amount.getText().toString(),
                                                mDonation.getDonationTypeId(),
                                                currencyToSend,
                                                associationChoosen,
                                                email_input.getText().toString(),
                                                notes_input.getText().toString(),
                                                name_input.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Snackbar.make(v, ApplicationContext.getContext().getString(R.string.enter_amount_alert), Snackbar.LENGTH_SHORT).show();
                }
            }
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

    /**
     * The arguments are packed into an Object array in exactly this parameter order, so the task
     * reads them by position. onClick passes the notes field's text in the citizenId slot.
     */
    private void getPaymentTransaction(String memberId, String ammount, String donationType, String currencyCode, String association, String email, String citizenId, String fullName) {
        // Ignores a second tap while a request is in flight, so only one payment transaction is
        // requested at a time.
        if (mGetPaymentTransaction != null && mGetPaymentTransaction.isRunning()) {
            return;
        }
        // A new task and callback are created for each accepted request; the field keeps only the
        // latest one.
        mGetPaymentTransaction = new GetPaymentTransaction(ApplicationContext.getContext());
        mGetPaymentTransaction.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The overlay is attached to the activity once and then reused by every later
                // request.
                if (mLoadingViewOverlay == null) {
                    mLoadingViewOverlay = LoadingView.attachToActivity(OnlinePaymentsActivity.this, true);
                }
                mLoadingViewOverlay.setLoadingViewListener(OnlinePaymentsActivity.this);
                mLoadingViewOverlay.show();
                mLoadingViewOverlay.setLoadingText("");
            }

            @Override
            public void onPostExecute(Response<String> response) {
                // A null response or status 4 is logged and the error snackbar is shown; the user
                // stays on the form.
                if (response == null || response.getStatus() == 4) {
                    // String.valueOf logs "null" for a missing response instead of throwing.
                    Log.e("PAYMENT", String.valueOf(response));
                    setError();
                } else if (response.getStatus() == 1) {
                    // On success the response data is the payment page link
                    if (response.getData() != null) {
                        // Status 1 with empty data opens nothing and shows no error; the overlay
                        // is still hidden below.
                        if (!TextUtils.isEmpty(response.getData())) {
                            final String urlTransaction = response.getData();
                            Intent myIntent = new Intent(OnlinePaymentsActivity.this, WebActivity.class);
                            // The link is handed to WebActivity under the "LINK" key.
                            myIntent.putExtra("LINK", urlTransaction);
                            OnlinePaymentsActivity.this.startActivity(myIntent);
                        }
                    } else {
                        setError();
                    }
                } else {
                    // Any status other than 1 or 4 is also treated as a failure.
                    setError();
                }
                // Runs on every path, and relies on onPreExecute having already created the
                // overlay.
                mLoadingViewOverlay.hide();
            }
        });
        mGetPaymentTransaction.executeAsync(new Object[]{memberId, ammount, donationType, currencyCode, association, email, citizenId, fullName});
    }

    private void setError() {
        // Anchored on payBtn; LENGTH_INDEFINITE keeps the message visible until it is dismissed or
        // replaced.
        Snackbar snackbar = Snackbar
                .make(payBtn, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE);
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
