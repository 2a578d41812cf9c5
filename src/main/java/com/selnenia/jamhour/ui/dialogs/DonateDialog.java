/*
 * Collects a donation amount and a currency, checks them, and hands them to the listener. When
 * built with isUnis true, it also requires an association. The spinner listeners only record
 * choices in currencyToSend and associationChoosen. onClick reads those fields plus the amount
 * field, shows a snackbar naming the first missing input, and calls one of two listener methods
 * depending on the mode. Cancel is forwarded to the listener rather than closing the dialog
 * itself.
 */
package com.selnenia.jamhour.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.LebanonAssociationsArrayAdapter;
import com.selnenia.jamhour.data.entities.LebanonAssociations;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class DonateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private InformDialogListener mListener;
    private Spinner currSpinner;
    private EditText etAmount;
    ArrayList<String> spinnerArray;
    String currencyToSend = "";
    /**
     * Selects the mode. false asks for amount and currency only. true also shows the association
     * spinner and needs an association before paying.
     */
    boolean isUnis = false;
    ArrayList<LebanonAssociations> lebanonAssociations;
    /**
     * Spinner list: a prompt entry with id "-1" at index 0, followed by lebanonAssociations, so
     * spinner position n is index n-1 of that list.
     */
    ArrayList<LebanonAssociations> associationChoices;
    /**
     * Id of the chosen association, or empty while the prompt entry is selected.
     */
    String associationChoosen = "";

    /**
     * Leaves isUnis false, so the association spinner and associationChoices are never used with
     * this constructor.
     */
    public DonateDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * lebanonAssociations is copied into the choices immediately, so it must not be null or addAll
     * throws.
     */
    public DonateDialog(Context context, boolean isUnis, ArrayList<LebanonAssociations> lebanonAssociations) {
        super(context);
        this.context = context;
        this.isUnis = isUnis;
        this.lebanonAssociations = lebanonAssociations;
        this.associationChoices = new ArrayList<LebanonAssociations>();
        LebanonAssociations object = new LebanonAssociations();
        object.setAssociationName("Choisir une association");
        object.setAssociationLebanonId("-1");
        object.setAssociationDateAdded("");
        object.setAssociationisActive("");
        this.associationChoices.add(object);
        this.associationChoices.addAll(this.lebanonAssociations);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_donate);

        initDialog();
    }

    public void initDialog() {
        Spinner currSpinner = findViewById(R.id.currSpinner);
        Spinner associationsSpinner = findViewById(R.id.associationsSpinner);
        Button payment = findViewById(R.id.payment);
        Button cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        payment.setOnClickListener(this);
        etAmount = findViewById(R.id.et_amount);

        // Index 0 is the prompt; the listener below maps positions 1 and 2 to the codes "422" and
        // "840".
        spinnerArray = new ArrayList<String>();
        spinnerArray.add(ApplicationContext.getContext().getString(R.string.choose_crr_alert));
        spinnerArray.add("L.L");
        spinnerArray.add("$ USD");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApplicationContext.getContext(),
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currSpinner.setAdapter(adapter);
        currSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only records the code; validation waits for the payment click. For example,
                // leaving the prompt selected keeps currencyToSend empty, and onClick then shows
                // the currency prompt.
                switch (position) {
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
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // The association spinner is shown and wired only in association mode; otherwise it keeps
        // the visibility set in the layout.
        if (isUnis) {
            associationsSpinner.setVisibility(View.VISIBLE);
            LebanonAssociationsArrayAdapter associationsAdapter = new LebanonAssociationsArrayAdapter(ApplicationContext.getContext(),
                    android.R.layout.simple_spinner_item, associationChoices);
            associationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            associationsSpinner.setAdapter(associationsAdapter);
            associationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // the spinner shows associationChoices, which has a placeholder at index 0
                    if (position != 0) {
                        associationChoosen = associationChoices.get(position).getAssociationLebanonId();
                    } else
                        associationChoosen = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment:
                // With no listener, a payment click does nothing, not even the validation
                // messages.
                if (mListener != null) {
                    // Checks run in the order amount, currency, association, and only the first
                    // failure is reported. For example, an empty amount with no currency shows
                    // only the amount prompt.
                    if (!isUnis) {
                        // Only emptiness is checked here; the amount text is forwarded exactly as
                        // typed.
                        if (!TextUtils.isEmpty(etAmount.getText())) {
                            if (!currencyToSend.equals(""))
                                mListener.onButtonClick(this, view, etAmount.getText().toString(), currencyToSend);
                            else
                                Snackbar.make(view, ApplicationContext.getContext().getString(R.string.choose_crr_alert),
                                        Snackbar.LENGTH_SHORT).show();
                        } else
                            Snackbar.make(view, ApplicationContext.getContext().getString(R.string.enter_amount_alert),
                                    Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Association mode applies the same two checks plus a non-empty
                        // association, and the result goes to onButtonClickUnis instead.
                        if (!TextUtils.isEmpty(etAmount.getText())) {
                            if (!currencyToSend.equals(""))
                                if (!associationChoosen.equals(""))
                                    mListener.onButtonClickUnis(this, view, etAmount.getText().toString(), currencyToSend,
                                            associationChoosen);
                                else
                                    Snackbar.make(view, ApplicationContext.getContext().getString(R.string.choose_association_alert),
                                            Snackbar.LENGTH_SHORT).show();
                            else
                                Snackbar.make(view, ApplicationContext.getContext().getString(R.string.choose_crr_alert),
                                        Snackbar.LENGTH_SHORT).show();
                        } else
                            Snackbar.make(view, ApplicationContext.getContext().getString(R.string.enter_amount_alert),
                                    Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.cancel:
                // Cancel uses the two-argument callback; the dialog closes only if the listener
                // dismisses it.
                if (mListener != null)
                    mListener.onButtonClick(this, view);
                break;
        }
    }

    public void setListener(InformDialogListener listener) {
        mListener = listener;
    }

    /**
     * Overloaded callbacks: the two-argument form is used for cancel, the four-argument form for
     * payment in plain mode, and onButtonClickUnis for payment in association mode.
     */
    public interface InformDialogListener {
        void onButtonClick(DonateDialog dialog, View v);

        void onButtonClick(DonateDialog dialog, View v, String amount, String currencyCode);

        void onButtonClickUnis(DonateDialog dialog, View v, String amount, String currencyCode, String association);
    }
}
