/*
 * Shows a single ticket: event header, holder details, unique id and a QR image. Everything comes
 * from the intent that TicketHistoryDetailsActivity builds, so setupView finds the views first and
 * then fills them from those extras. No request is made here apart from loading the QR image.
 */
package com.selnenia.jamhour.ui.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.TicketsHistoryDetailsModel;
import com.squareup.picasso.Picasso;

public class TicketScannerActivity extends BaseActivity {
    TicketsHistoryDetailsModel historyDetailsModel;
    String title, date,address;
    ImageView qr_img;
    TextView txtTitle, txtDate, txtAddress,
            txtTicketName, txtFirstName, txtLastName,
            txtPromotion, txtPhone, txtEmail,  txtUnicID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_scanner_act);
        showContentView();
        setupView();
    }

    private void setupView() {
        getSupportActionBar().setTitle("Registre des billets");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtAddress = findViewById(R.id.txtAddress);
        txtTicketName = findViewById(R.id.txtTicketName);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtPromotion = findViewById(R.id.txtPromotion);
        txtPhone = findViewById(R.id.txtPhone);
        txtEmail = findViewById(R.id.txtEmail);
        qr_img = findViewById(R.id.qr_img);
        txtUnicID = findViewById(R.id.txtUnicID);

        // The extra keys "historyDetailsModel", "title", "date" and "address" must match those
        // that TicketHistoryDetailsActivity puts in; a missing model makes the next lines fail.
        historyDetailsModel =
                (TicketsHistoryDetailsModel) getIntent().getExtras().getSerializable("historyDetailsModel");
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");
        address = getIntent().getStringExtra("address");

        txtTitle.setText(title);
        txtDate.setText(date);
        txtAddress.setText(address);
        // The holder fields get fixed French labels in front of them; the unique id below is shown
        // as is.
        txtTicketName.setText("Billet: " + historyDetailsModel.getTicketName());
        txtFirstName.setText("Prénom: " + historyDetailsModel.getFirstName());
        txtLastName.setText("Nom: " + historyDetailsModel.getLastName());
        txtPromotion.setText("Promotion: " + historyDetailsModel.getPromotionId());
        txtPhone.setText("Numéro de tel: " + historyDetailsModel.getMobile());
        txtEmail.setText("Adresse Éléctronique: " + historyDetailsModel.getEmail());
        txtUnicID.setText(historyDetailsModel.getUniqid());

        // Picasso loads the QR image from the model's getQr value into qr_img in the background,
        // showing the placeholder drawable until it arrives.
        Picasso.get()
                .load(historyDetailsModel.getQr())
                .placeholder(R.drawable.default_small_square)
                .into(qr_img);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {

                // The up arrow behaves like the back button.
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
