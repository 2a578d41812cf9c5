/*
 * Shows a member's contribution amount with a currency picker, a pay button that opens the
 * transaction link in a web screen, and an advance-payment button that lists years in a dialog.
 * newInstance packs the starting message, amount, paid flag and link into arguments, which
 * onCreate reads back and onCreateView shows at once. onCreateView also starts two async tasks
 * keyed by the member ID from preferences: the status request, which refreshes the link, amount
 * text and pay button state, and the advanced-payment request, which sets the advance button's
 * visibility. Both tasks share one loading overlay. Picking a currency re-runs the status request,
 * and any hide of the overlay cancels a status request still running.
 */
package com.selnenia.jamhour.ui.cotisation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.CurrencyArrayAdapter;
import com.selnenia.jamhour.data.entities.CotisationObjectModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetMemberAdvancedPayment;
import com.selnenia.jamhour.threading.tasks.GetMemberCotisationAmount;
import com.selnenia.jamhour.threading.tasks.GetMemberCotisationStatus;
import com.selnenia.jamhour.ui.dialogs.AdvancedTransferDialog;
import com.selnenia.jamhour.widgets.WebActivity;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class PaymentFragment extends Fragment implements View.OnClickListener, LoadingView.LoadingViewListener {
    /**
     * Initial amount text from the arguments; onClick only checks it for emptiness, so later
     * status results never change it.
     */
    String amountStr = null;
    private Button pay;
    private Button payInAdvanceBtn;
    GetMemberCotisationStatus getMemberCotisationStatus;
    private ProgressBar progressBar;
    private NestedScrollView root;
    private String memberID;
    private TextView tvAmount;
    private GetMemberCotisationAmount mGetMemberCotisationAmount;
    private String amount ="";
    String transactionLink;
    /**
     * Zero means unpaid and enables the pay button; any other value disables it.
     */
    int paid;
    String msgToDisplay;
    ArrayList<String> yearsInAdvance;
    GetMemberAdvancedPayment getMemberAdvancedPayment;
    private LoadingView mLoadingViewOverlay;
    Spinner currSpinner;
    ArrayList<String> spinnerArray;
    /**
     * Starts matching spinner entry 1 so the first status request, fired before any selection,
     * uses the same code as entry 1.
     */
    String currencyToSend = "422";
    /**
     * Suffix appended to the amount text; kept in step with currencyToSend by the spinner
     * listener.
     */
    String currencyName = "L.L.";


    public static PaymentFragment newInstance(String msgToDisplay,String amountStr, int paid, String transactionLink) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString("amountStr",amountStr);
        args.putInt("paid",paid);
        args.putString("transactionLink",transactionLink);
        args.putString("msgToDisplay",msgToDisplay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            amountStr = getArguments().getString("amountStr");
            paid = getArguments().getInt("paid");
            transactionLink = getArguments().getString("transactionLink");
            msgToDisplay = getArguments().getString("msgToDisplay");

        }
    }
    void getMemberAdvancedPayment(){
        String memberID = Config.getPref(getContext(), "MEMBER_ID");

        // A call made while a request is in flight is dropped, unlike the status request, which is
        // cancelled and restarted.
        if (getMemberAdvancedPayment != null && getMemberAdvancedPayment.isRunning()) {
            return;
        }
        getMemberAdvancedPayment = new GetMemberAdvancedPayment(getActivity());
        getMemberAdvancedPayment.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<String>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mLoadingViewOverlay.show();

            }

            @Override
            public void onPostExecute(Response<ArrayList<String>> result) {
                if (result.getData() != null) {
                    try {
                    if (getMemberCotisationStatus == null || !getMemberCotisationStatus.isRunning()) {
                        mLoadingViewOverlay.hide();
                    }
                        // A non-empty list shows the advance button and is kept for the dialog
                        // opened in onClick; an empty list hides the button and leaves
                        // yearsInAdvance as it was.
                        if(result.getData().size()>0) {
                            yearsInAdvance = new ArrayList<>();
                            payInAdvanceBtn.setVisibility(View.VISIBLE);
                            yearsInAdvance = result.getData();

                        }else {
                            payInAdvanceBtn.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getMemberAdvancedPayment.executeAsync(memberID);
    }
    private void GetMemberCotisationStatus() {
        String memberID = Config.getPref(getContext(), "MEMBER_ID");

        // Cancelling the previous request before starting a new one leaves only the request for
        // the newest currency running after quick spinner changes.
        if (getMemberCotisationStatus != null && getMemberCotisationStatus.isRunning()) {
            getMemberCotisationStatus.cancelAsync();
        }
        getMemberCotisationStatus = new GetMemberCotisationStatus(getActivity());
        getMemberCotisationStatus.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CotisationObjectModel>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mLoadingViewOverlay.show();

            }

            @Override
            public void onPostExecute(Response<CotisationObjectModel> result) {
              if (result.getData() != null) {
                    try {
                        transactionLink = result.getData().getTransactionLink();
                        tvAmount.setText(result.getData().getAmountFormatted() + " " + currencyName);
                        // getPaid() of 0 enables pay and gives the advance button the message
                        // text; any other value disables pay and sets a fixed label instead.
                        if(result.getData().getPaid() == 0){
                            pay.setEnabled(true);
                                payInAdvanceBtn.setText(msgToDisplay);
                        }else {
                            pay.setEnabled(false);
                                payInAdvanceBtn.setText("PAIEMENT ANTICIPÉ");
                        }
                        mLoadingViewOverlay.hide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mLoadingViewOverlay.hide();
                    setError();
                }
            }
        });
        // The task receives the member ID first and the currency code second.
        getMemberCotisationStatus.executeAsync(new Object[]{memberID, currencyToSend});
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root is cast to NestedScrollView, so the layout's top element must be one.
        NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.fragment_payment, container, false);

        pay = (Button) view.findViewById(R.id.pay);
        payInAdvanceBtn = (Button) view.findViewById(R.id.payInAdvanceBtn);
        root = view.findViewById(R.id.root);
        tvAmount = (TextView)view.findViewById(R.id.tv_amount);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#b5201c") , PorterDuff.Mode.MULTIPLY);

        currSpinner = (Spinner) view.findViewById(R.id.currSpinner);

        // Index 0 is a prompt and indexes 1 and 2 are currencies; the switch in onItemSelected
        // maps these same positions to codes.
        spinnerArray =  new ArrayList<>();
        spinnerArray.add(ApplicationContext.getContext().getString(R.string.choose_crr_alert));
        spinnerArray.add("L.L.");
        spinnerArray.add("$ USD");
        // Attached to the host activity and hidden at once; registering this fragment as listener
        // lets onLoadingViewHide cancel status requests.
        mLoadingViewOverlay = LoadingView.attachToActivity(getActivity());
        mLoadingViewOverlay.setLoadingViewListener(this);
        mLoadingViewOverlay.hide();
        // The status request runs before the values below are set; its callback arrives later and
        // overwrites the amount text and pay button state written here.
        GetMemberCotisationStatus();


       CurrencyArrayAdapter adapter = new CurrencyArrayAdapter(ApplicationContext.getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currSpinner.setAdapter(adapter);
        currSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, picking index 2 sets code "840" and currencyName "$ USD", then
                // re-fetches, so the amount reads as the formatted value followed by " $ USD".
                switch (i) {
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
                // Selecting the prompt leaves currencyToSend empty and skips the request, so a pay
                // click then shows the choose-currency toast.
                if (!currencyToSend.equals("")) {
                    currencyName = spinnerArray.get(i);
                    GetMemberCotisationStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pay.setOnClickListener(this);
        payInAdvanceBtn.setOnClickListener(this);

        tvAmount.setVisibility(View.VISIBLE);
        pay.setText(msgToDisplay);
        if(paid == 0){
            pay.setEnabled(true);
        }else{
            pay.setEnabled(false);
        }

        // Always labelled "L.L." to match the default currencyName until a status result replaces
        // it.
        tvAmount.setText(amountStr + " L.L.");
        getMemberAdvancedPayment();



        return view;

    }
    private void setError() {
        Snackbar mSnackBar;
        mSnackBar = Snackbar.make(root,
                getResources().getString(R.string.Error),
                Snackbar.LENGTH_INDEFINITE);

        mSnackBar.setActionTextColor(Color.RED);
        mSnackBar.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay:
                // Both checks must pass before the web screen opens; each failure shows a toast
                // and stays on this screen.
                if(TextUtils.isEmpty(amountStr)){
                    Toast.makeText(getActivity(),getString(R.string.enter_amount_alert),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(currencyToSend)){
                    Toast.makeText(getActivity(),getString(R.string.choose_crr_alert),Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Uses the link from the arguments or, once a status result has arrived, the link
                // it returned.
                intent.putExtra("LINK", transactionLink);
                startActivity(intent);
                break;
            case R.id.payInAdvanceBtn:
                // A new dialog is built on each click; its button only dismisses it.
                AdvancedTransferDialog advancedDialog = new AdvancedTransferDialog(getActivity(),"",yearsInAdvance);
                advancedDialog.setListener(new AdvancedTransferDialog.InformDialogListener() {
                    @Override
                    public void onButtonClick(AdvancedTransferDialog dialog, View view) {
                        advancedDialog.dismiss();
                    }
                });
                // The dialog is shown only when the advanced-payment result gave at least one
                // year, so a click before that result arrives does nothing visible.
                if(yearsInAdvance !=null &&yearsInAdvance.size()>0) {
                    advancedDialog.show();
                }
                break;

        }
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {

        // Any hide of the overlay cancels a status request still in flight; the advanced-payment
        // callback leaves the overlay up while one is running.
        if (getMemberCotisationStatus != null && getMemberCotisationStatus.isRunning()) {
            getMemberCotisationStatus.cancelAsync();
        }
    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }
}
