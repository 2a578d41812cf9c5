/*
 * Shows one donation passed in the launching intent under the extra "donation": an image sized
 * from the screen width, its name, amount, optional dates and an HTML description. Reading the
 * donation through getDonation also sets isUnis when its type id is "7", and onCreate relies on
 * that having happened before it checks the flag. For such donations the amount is hidden and the
 * donate button stays disabled until GetAllLebanonAssociations returns a list, fetched under a
 * loading overlay. The donate button opens OnlinePaymentsActivity with the flag, the association
 * list and the donation; the transfer button opens a DonateTransferDialog.
 */
package com.selnenia.jamhour.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Donation;
import com.selnenia.jamhour.data.entities.LebanonAssociations;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAllLebanonAssociations;
import com.selnenia.jamhour.ui.dialogs.DonateTransferDialog;
import com.selnenia.jamhour.utilities.Methods;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as the click handler for both donate buttons and as the listener for the loading overlay it
 * attaches while fetching associations.
 */
public class DonationDescriptionActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {

    private TextView title;
    private TextView amount;
    private TextView startDate;
    private TextView endDate;
    private TextView description;
    private ImageView image;
    private CoordinatorLayout root;
    /**
     * Set by each getDonation call; the rest of the class reads the donation through getDonation
     * rather than through this field.
     */
    private Donation mDonation;
    private Button btn_donate;
    private Button btn_donate_transfer;
    private LoadingView mLoadingViewOverlay;
    private GetAllLebanonAssociations getAllLebanonAssociations;
    /**
     * Stays null unless isUnis is true, in which case it starts empty and is replaced by the
     * fetched list on success; it is sent as is to the payment screen.
     */
    ArrayList<LebanonAssociations> lebanonAssociations;
    /**
     * Becomes true only as a side effect of getDonation, and nothing in this class sets it back to
     * false.
     */
    boolean isUnis = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_description);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.donation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This is the first getDonation call, so isUnis is already set by the time the check
        // further down runs.
        getSupportActionBar().setTitle(getDonation().getDonationType());

        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        amount = (TextView) findViewById(R.id.amount);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        description = (TextView) findViewById(R.id.description);
        root = (CoordinatorLayout) findViewById(R.id.main_content);
        btn_donate = (Button) findViewById(R.id.donate);
        btn_donate_transfer = (Button) findViewById(R.id.donateWithTransfer);
        btn_donate.setOnClickListener(this);
        btn_donate_transfer.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams;
        // The image height is the screen width divided by 1.6 and truncated to an int; a 1080 px
        // wide screen gives 675 px.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(Methods.getScreenWidth(this)/1.6)
        );
        image.setLayoutParams(layoutParams);
        // An empty or null image URL leaves the view with neither an image nor the placeholder.
        if (!TextUtils.isEmpty(getDonation().getImage())) {
            Picasso.get()
                    .load(getDonation().getImage())
                    .placeholder(R.drawable.default_big_rect) //this is optional the image to display while the url image is downloading
                    .into(image);
        }
        title.setText(getDonation().getName());
        amount.setText(getString(R.string.Amount) + ": " + getDonation().getAmount() + " " + getString(R.string.LBP_currency));
        // Each optional field is set only when present, so a missing date or description leaves
        // that view's text unchanged.
        if (getDonation().getStartDate() != null)
        startDate.setText(getString(R.string.StartDate) + ": " + Methods.formatDate(getDonation().getStartDate()));
        if (getDonation().getEndDate() != null)
            endDate.setText(getString(R.string.EndDate) + ": " + Methods.formatDate(getDonation().getEndDate()));
        if (getDonation().getDescription() != null)
            description.setText(Html.fromHtml(getDonation().getDescription()));

        // isUnis donations must load the association list before paying; the donate button is
        // disabled here and re-enabled only when a non-null list arrives.
        if (isUnis) {
            amount.setVisibility(View.GONE);
            btn_donate.setEnabled(false);
            lebanonAssociations = new ArrayList<>();
            getAllLebanonAssociations = new GetAllLebanonAssociations(ApplicationContext.getContext());
            getAllLebanonAssociations.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<LebanonAssociations>>>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // Attaches the overlay only if none exists yet, then shows it with empty
                    // loading text.
                    if (mLoadingViewOverlay == null) {
                        mLoadingViewOverlay = LoadingView.attachToActivity(DonationDescriptionActivity.this, true);
                    }
                    mLoadingViewOverlay.setLoadingViewListener(DonationDescriptionActivity.this);
                    mLoadingViewOverlay.show();
                    mLoadingViewOverlay.setLoadingText("");
                }

                @Override
                public void onPostExecute(Response<ArrayList<LebanonAssociations>> response) {
                    // The overlay is hidden before the result is checked; a null response does
                    // nothing further, leaving donate disabled with no error shown.
                    mLoadingViewOverlay.hide();
                    if (response != null) {
                        // status 4: no connection
                        if (response.getStatus() != 4) {
                            // status 1: success
                            if (response.getStatus() == 1) {
                                // Any status other than 1, or a success with null data, shows the
                                // error snackbar and keeps donate disabled.
                                if (response.getData() != null) {
                                    lebanonAssociations = response.getData();
                                    btn_donate.setEnabled(true);
                                } else {
                                    setError();
                                }
                            } else {
                                setError();
                            }

                        } else {
                            // With no connection this logs and shows the error snackbar. The
                            // button stays disabled.
                            Log.e("PAYMENT", response.toString());
                            setError();

                        }
                    }
                }
            });
            getAllLebanonAssociations.executeAsync();
        }

    }

    /**
     * Reads the donation parcelable from the intent on every call, stores it in mDonation and
     * flags isUnis when its type id equals "7"; the returned object is a second read of the same
     * extra. A missing extra or a null type id throws a NullPointerException at the equals check.
     */
    private Donation getDonation() {
        this.mDonation = getIntent().getParcelableExtra("donation");
        if(mDonation.getDonationTypeId().equals("7")) {
            isUnis = true;
        }
        return getIntent().getParcelableExtra("donation");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public String getLanguage() {
        return "3";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donate: {
                // Sends isUnis, the association list (null when isUnis is false) and a freshly
                // read donation to OnlinePaymentsActivity.
                Intent i=new Intent(DonationDescriptionActivity.this,OnlinePaymentsActivity.class);
                i.putExtra("isUnis", isUnis);
                i.putExtra("lebanonAssociations", lebanonAssociations);
                i.putExtra("mDonation", getDonation());
                startActivity(i);
            }

            break;

            case R.id.donateWithTransfer:
                // The dialog receives the donation's name, and its button callback only dismisses
                // it.
                final DonateTransferDialog transferDialog=new DonateTransferDialog(DonationDescriptionActivity.this,
                        getDonation().getName());
                transferDialog.setListener(new DonateTransferDialog.InformDialogListener() {
                    @Override
                    public void onButtonClick(DonateTransferDialog dialog, View view) {

                        transferDialog.dismiss();
                    }
                });
                transferDialog.show();
                break;
        }
    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {

    }


    /**
     * Shows an indefinite error snackbar on the coordinator root with no action, so it stays until
     * dismissed or replaced by another snackbar.
     */
    private void setError() {
        Snackbar mySnackbar;

        mySnackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE);
        mySnackbar.setActionTextColor(Color.RED);
        mySnackbar.show();
    }
}
