/*
 * Shows one event fetched by ID and lets the user attend or skip it when it is free, or go on to
 * buy tickets when it is not. onCreate takes the event, or just its ID, from the launching intent
 * and starts getEventDetails. That method's callback fills in the text, image, prices or attend
 * buttons, photo gallery, sponsor strip and map, and keeps the result in mEvent for the click
 * handlers. The buy button needs a stored member ID, offering a login sheet otherwise, then runs a
 * payment check through cotisationPaid before attending or opening the ticket screen. Attend and
 * not-attend requests toggle which of the two buttons is enabled, and a failed load offers a retry
 * that repeats the fetch.
 */
package com.selnenia.jamhour.ui.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.EventGalleryAdapter;
import com.selnenia.jamhour.adapters.SponsorImageAdapter;
import com.selnenia.jamhour.data.entities.Albums.AlbumEvent;
import com.selnenia.jamhour.data.entities.Albums.EventAlbumPhotos;
import com.selnenia.jamhour.data.entities.CheckPaymentData;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.entities.Sponsor;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckPayment;
import com.selnenia.jamhour.threading.tasks.DoAttend;
import com.selnenia.jamhour.threading.tasks.DoNotAttend;
import com.selnenia.jamhour.threading.tasks.GetEventDetails;
import com.selnenia.jamhour.ui.user.LoginActivity;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.utilities.Utilities;
import com.selnenia.jamhour.widgets.HorizontalItemSpacesDecoration;
import com.selnenia.jamhour.widgets.PopUpGalleryDialog;
import com.selnenia.jamhour.widgets.WebActivity;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as the click listener for both buttons, the overlay's listener and the map callback, so
 * every async result lands in this instance's fields.
 */
public class BuyTicketEventActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener, OnMapReadyCallback {
    /**
     * Horizontal strip of sponsor images; it gets an adapter only when the fetched event lists at
     * least one sponsor.
     */
    private RecyclerView coverFlow;
    private ImageView image;
    private TextView title;
    private TextView date;
    private TextView price;
    private TextView priceAdult;
    private TextView priceKid;
    private LinearLayout priceList;
    /**
     * Sent as the argument of every detail fetch, attend and not-attend request; set only in
     * onCreate.
     */
    private String eventID;
    private GetEventDetails mGetEventDetails;
    private LinearLayout root;
    /**
     * Event parcel from the intent; onCreate uses it only to take the ID before the full details
     * are fetched.
     */
    private Event currentEvent;
    /**
     * Overlay shown while an attend or not-attend request runs, separate from the inherited
     * loadingView used by the detail fetch.
     */
    private LoadingView mLoadingViewOverlay;
    private CheckPayment mCheckPayment;

    private LinearLayout mBottomLayout;

    private DoAttend mDoAttend;
    private DoNotAttend mDoNotAttend;

    /**
     * Written by the payment check callback, which resets it to false at the start of each result
     * before handing it to the listener.
     */
    private boolean isCotisationPaid;

    /**
     * Details from the last successful fetch; null until one arrives, so before then the buy
     * button only performs the login and payment checks.
     */
    private EventDetails mEvent;
    private TextView sponsoredBy;
    private TextView dateTxt;
    private TextView hourTxt;
    private TextView locationTxt;
    private Button mBuyTicket;
    private Button mBuyTicket2;
    private TextView ticketTitle;
    private TextView photos;
    private WebView text;
    private GoogleMap map;
    /**
     * Gets a click listener only in onMapReady, and only when coordinates are known; until then it
     * does nothing.
     */
    Button showDirectionsBtn;
    private TextView kid;
    private TextView adultText;
    /**
     * Coordinates as strings from the last successful fetch, read by onMapReady and by both
     * directions intents.
     */
    String lat;
    String lon;
    RecyclerView gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket_event);
        root = findViewById(R.id.root);
        // The overlay is attached and hidden at once so it stays out of view until an attend or
        // not-attend request shows it.
        mLoadingViewOverlay = LoadingView.attachToActivity(getActivity());
        mLoadingViewOverlay.setLoadingViewListener(this);
        mLoadingViewOverlay.hide();
        title = (TextView) findViewById(R.id.title);
        ticketTitle = (TextView) findViewById(R.id.ticketTitle);
        date = (TextView) findViewById(R.id.date);
        price = (TextView) findViewById(R.id.price);
        text = (WebView) findViewById(R.id.text);
        kid = (TextView) findViewById(R.id.kid);
        adultText = (TextView) findViewById(R.id.adultText);
        image = (ImageView) findViewById(R.id.image);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        mBuyTicket = (Button) findViewById(R.id.btn_buy_ticket);
        mBuyTicket.setOnClickListener(this);
        mBuyTicket2 = (Button) findViewById(R.id.btn_buy_ticket2);
        mBuyTicket2.setOnClickListener(this);
        sponsoredBy = (TextView) findViewById(R.id.sponseredBy);
        showDirectionsBtn = (Button) findViewById(R.id.showDirectionsBtn);
        priceList = (LinearLayout) findViewById(R.id.priceList);
        priceAdult = (TextView) findViewById(R.id.priceAdult);
        priceKid = (TextView) findViewById(R.id.priceKid);
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        hourTxt = (TextView) findViewById(R.id.hourTxt);
        locationTxt = (TextView) findViewById(R.id.locationTxt);
        gallery = findViewById(R.id.gallery);

        photos = findViewById(R.id.Photos);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_events));

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        coverFlow = (RecyclerView) findViewById(R.id.coverFlow);
        coverFlow.setLayoutManager(horizontalLayoutManager);
        coverFlow.setItemAnimator(new DefaultItemAnimator());
        // Spacing decoration built with 8; it is added here only, so the sponsor strip gets
        // exactly one.
        HorizontalItemSpacesDecoration space = new HorizontalItemSpacesDecoration(8);
        coverFlow.addItemDecoration(space);
        coverFlow.setHasFixedSize(true);

        // The parcelable extra is tried first and the plain EVENT_ID string second; if neither is
        // present nothing is fetched and the views keep their layout state.
        currentEvent = getIntent().getParcelableExtra("EVENT");

        if (currentEvent != null) {
            eventID = currentEvent.getEventID();
            getEventDetails();
        } else {
            eventID = getIntent().getStringExtra("EVENT_ID");

            if (eventID != null) {

                getEventDetails();
            }

        }

    }

    /**
     * Fills the horizontal photo strip from an album; an empty album hides the strip and sets no
     * adapter.
     */
    private void setupGallery(AlbumEvent album) {

        if (album.getPhotos().size() == 0) {
            gallery.setVisibility(View.GONE);
        } else {


            // Every photo of the album is copied into one list that both the adapter and the popup
            // dialog use, so positions match between them.
            final ArrayList<EventAlbumPhotos> listThreeImages = new ArrayList<>();


            for (int i = 0; i < album.getPhotos().size(); i++) {

                listThreeImages.add(album.getPhotos().get(i));
            }


            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            gallery.setLayoutManager(horizontalLayoutManager);
            gallery.setItemAnimator(new DefaultItemAnimator());
            HorizontalItemSpacesDecoration space = new HorizontalItemSpacesDecoration(8);
            // Guards against stacking spacing when this runs again after a retry or reload; each
            // extra decoration would add more gap between items.
            if (gallery.getItemDecorationCount() == 0) {
                gallery.addItemDecoration(space);
            }
            gallery.setHasFixedSize(true);

            EventGalleryAdapter adapter = new EventGalleryAdapter(this, listThreeImages);

            adapter.setOnItemClickListener(new EventGalleryAdapter.onItemListener() {
                @Override
                public void onItemClick(int position, EventAlbumPhotos eventAlbumPhotos, View v) {

                    // The popup receives the whole list plus the tapped position, so it opens on
                    // the photo that was tapped.
                    PopUpGalleryDialog popUpGalleryDialog = PopUpGalleryDialog.newInstance(listThreeImages, position);

                    popUpGalleryDialog.show(getSupportFragmentManager(), "Dialog");
                }
            });

            gallery.setAdapter(adapter);
            gallery.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Re-reads the EVENT extra on every call; it returns null when the screen was opened with
     * EVENT_ID only.
     */
    private Event getEvent() {

        return getIntent().getParcelableExtra("EVENT");
    }

    @Override
    public void onBackPressed() {

        // The superclass handles the back press first, then a detail fetch that is still running
        // is cancelled.
        super.onBackPressed();

        if (mGetEventDetails != null && mGetEventDetails.isRunning()) {

            mGetEventDetails.cancelAsync();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow goes through onBackPressed so it cancels a running fetch the
            // same way.
            case android.R.id.home:

                onBackPressed();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Loads the event details for eventID and builds the whole screen from the result; called from
     * onCreate, from the retry snackbar and after a login result.
     */
    private void getEventDetails() {

        // Only one fetch runs at a time; a retry tap or login return during a fetch is ignored.
        if (mGetEventDetails != null && mGetEventDetails.isRunning()) {

            return;
        }

        mGetEventDetails = new GetEventDetails(this);
        mGetEventDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<EventDetails>>() {

            @Override
            public void onPreExecute() {

                super.onPreExecute();
                // The inherited loadingView shows progress during the fetch; on completion it
                // stops and showContentView reveals the content.
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<EventDetails> response) {

                loadingView.setLoading(false);

                showContentView();
                // Only status 1 with data builds the screen; a null response, status 4, any other
                // status or missing data each end in the retry snackbar.
                if (response != null && response.getStatus() != 4) {

                    if (response.getStatus() == 1 && response.getData() != null) {

                        // The coordinates are stored before getMapAsync is requested, because
                        // onMapReady reads them.
                        lat = response.getData().getLat();
                        lon = response.getData().getLon();

                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.map);
                        mapFragment.getMapAsync(BuyTicketEventActivity.this);

                        // The same date-time string, parsed with the pattern year-month-day
                        // hour:minute, is formatted twice: once to its date part and once to its
                        // hour and minute.
                        String convertedDate = Utilities.formatDate(response.getData().getDate(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
                        String convertedTime = Utilities.formatDate(response.getData().getDate(), "yyyy-MM-dd HH:mm", "HH:mm");

                        // These label prefixes are fixed text in code, not string resources.
                        dateTxt.setText("Date: " + convertedDate.toUpperCase());
                        hourTxt.setText("Heure: " + convertedTime);
                        locationTxt.setText("Lieu: " + response.getData().getLocation());
                        if (response.getData() != null) {

                            mEvent = response.getData();

                            // The event counts as free when isFree is "true" in any case or "1";
                            // for example "TRUE" is free, while "0" or "false" goes to the ticket
                            // branch.
                            if (mEvent.getIsFree().equalsIgnoreCase("true") || mEvent.getIsFree().equals("1")) {

                                mBuyTicket.setText(getString(R.string.attending));
                                mBuyTicket2.setText(getString(R.string.not_attending));
                                // Attendance is read from the first entry only; an empty list
                                // leaves both buttons as the layout set them.
                                if(mEvent.getIsAttending().size()!=0) {
                                    // "1" means attending: the attend button is disabled and
                                    // coloured with the parsed hex colour while not-attend is
                                    // enabled in black; otherwise the pair is reversed, matching
                                    // the states set by doAttend and doNotAttend.
                                    if (mEvent.getIsAttending().get(0).getIsAttending().equals("1")) {
                                        mBuyTicket.setTextColor(Color.parseColor("#b5201c"));
                                        mBuyTicket.setEnabled(false);
                                        mBuyTicket2.setTextColor(Color.BLACK);
                                        mBuyTicket2.setEnabled(true);
                                    } else {
                                        mBuyTicket.setTextColor(Color.BLACK);
                                        mBuyTicket.setEnabled(true);
                                        mBuyTicket2.setTextColor(Color.parseColor("#b5201c"));
                                        mBuyTicket2.setEnabled(false);
                                    }
                                }

                                // Free events show no price, ticket list or ticket heading.
                                price.setText("");
                                priceList.setVisibility(View.GONE);
                                ticketTitle.setVisibility(View.GONE);


                            } else {

                                // Cleared first so that a repeated fetch does not duplicate ticket
                                // rows.
                                priceList.removeAllViews();
                                mBuyTicket.setText(getString(R.string.BuyTicket));
                                mBuyTicket2.setVisibility(View.GONE);
                                // One inflated row per ticket shows its name and the currency, a
                                // space, then the price, e.g. currency "EUR" and price "20" give
                                // "EUR 20". The list is made visible only inside the loop, so with
                                // no tickets its visibility is left unchanged.
                                for (int i = 0; i < mEvent.getTickets().size(); i++) {
                                    View layoutView = LayoutInflater.from(BuyTicketEventActivity.this).inflate(R.layout.tickets_inf, null);
                                    TextView ticketName = layoutView.findViewById(R.id.ticketName);
                                    TextView ticketPrice = layoutView.findViewById(R.id.ticketPrice);
                                    ticketName.setText(mEvent.getTickets().get(i).getTicketName());
                                    ticketPrice.setText(mEvent.getCurrency() + " " + mEvent.getTickets().get(i).getTicketPrice());

                                    priceList.addView(layoutView);

                                    priceList.setVisibility(View.VISIBLE);
                                }
                            }

                            // The event body is rendered as HTML with an empty base URL and
                            // history URL.
                            text.loadDataWithBaseURL("", mEvent.getText(), "text/html", "UTF-8", "");
                            // The header title has HTML tags removed and the header date goes
                            // through Methods.formatDate, separately from the labelled date and
                            // hour above.
                            title.setText(Methods.removeHtmlTags(mEvent.getTitle()));
                            date.setText(Methods.formatDate(mEvent.getDate()));
                            Picasso.get()
                                    .load(mEvent.getImage())
                                    .into(image);
                            // The gallery is built only for an album with photos; otherwise both
                            // the strip and its Photos label are hidden.
                            if (response.getData().getAlbum() != null && response.getData().getAlbum().getPhotos().size() > 0)
                                setupGallery(response.getData().getAlbum());
                            else {
                                gallery.setVisibility(View.GONE);
                                photos.setVisibility(View.GONE);
                            }

                            // A null or empty sponsor list hides the sponsor label; otherwise
                            // coverFlow gets an adapter whose taps open WebActivity with the
                            // sponsor's URL as the LINK extra.
                            if (mEvent.getSponsorDetails() == null) {

                                sponsoredBy.setVisibility(View.GONE);

                            } else {

                                if (mEvent.getSponsorDetails().size() == 0) {

                                    sponsoredBy.setVisibility(View.GONE);

                                } else {
                                    SponsorImageAdapter adapter = new SponsorImageAdapter(BuyTicketEventActivity.this, mEvent.getSponsorDetails());
                                    adapter.setOnItemClickListener(new SponsorImageAdapter.onItemListener() {
                                        @Override
                                        public void onItemClick(final int position, Sponsor sponsorImages, View v) {

                                            Intent intent = new Intent(BuyTicketEventActivity.this, WebActivity.class);
                                            intent.putExtra("LINK", sponsorImages.getSponsorUrl());
                                            startActivity(intent);
                                        }
                                    });
                                    coverFlow.setAdapter(adapter);

                                }
                            }

                        } else {

                            setError();
                        }

                    } else {

                        setError();
                    }

                } else {

                    setError();
                }
            }
        });

        // The callback above runs when the task finishes; this call only starts it.
        mGetEventDetails.executeAsync(eventID);
    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {

        // Returns false for every back key press on the overlay; what that value means is decided
        // by LoadingView.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Not attending is sent directly, with no login or payment check.
            case R.id.btn_buy_ticket2:
                doNotAttend();
                break;


            case R.id.btn_buy_ticket:
// An empty MEMBER_ID preference means no member is stored, so the login sheet is shown instead of
// the payment check.
if(Config.getPref(getActivity(), "MEMBER_ID").equals("")){
    showLogin();
}
else {
    // The rest of the buy flow waits for the payment check's callback.
    cotisationPaid(new OnCotisationListener() {

        @Override
        public void onCotisationFinish(boolean isCotisationPaid) {

            if (isCotisationPaid) {
                // The member ID is checked again because the preference is read anew after the
                // async check returns; if it is empty, the inherited loading view is stopped and
                // the login sheet is shown.
                if (Config.getPref(getActivity(), "MEMBER_ID").equals("")) {
                    loadingView.setLoading(false);
                    showContentView();

                    showLogin();

                } else if (mEvent != null) {

                    // With an intent parcel, the free test mixes two sources: the parcel's
                    // isFree() equal to "true" in any case, or mEvent's flag equal to "1". A free
                    // event is attended; otherwise TicketActivity_Two opens with mEvent as the
                    // "event" extra.
                    if (getEvent() != null) {

                        if (getEvent().isFree().equalsIgnoreCase("true") || mEvent.getIsFree().equals("1")) {

                            doAttend();

                        } else {

                            Intent intent = new Intent(BuyTicketEventActivity.this, TicketActivity_Two.class);
                            intent.putExtra("event", mEvent);
                            startActivity(intent);
                        }

                    } else {


                        // Without a parcel, the same free test as in the detail callback decides
                        // between attending and the ticket screen.
                        if (mEvent.getIsFree().equalsIgnoreCase("true") || mEvent.getIsFree().equals("1")) {

                            doAttend();

                        } else {

                            Intent intent = new Intent(BuyTicketEventActivity.this, TicketActivity_Two.class);
                            intent.putExtra("event", mEvent);
                            startActivity(intent);
                        }
                    }
                }

            } else {

                // Without a paid cotisation the same free or ticket choice follows, only without
                // the second member ID check.
                if (mEvent != null) {

                    if (mEvent.getIsFree().equalsIgnoreCase("true") || mEvent.getIsFree().equals("1")) {

                        doAttend();

                    } else {

                        Intent intent = new Intent(BuyTicketEventActivity.this, TicketActivity_Two.class);
                        intent.putExtra("event", mEvent);
                        startActivity(intent);
                    }
                }
            }
        }
    });
}
                break;

            default:
                break;
        }

    }

    /**
     * Shows an indefinite snackbar whose retry action repeats the detail fetch, whichever request
     * failed.
     */
    private void setError() {

        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                getEventDetails();
                            }
                        });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Shows the given message as a long toast, used by the payment check.
     */
    private void setError(String error) {

        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * When the overlay reports it was hidden, any attend or not-attend task still reported as
     * running is cancelled.
     */
    @Override
    public void onLoadingViewHide(LoadingView loadingView) {

        if (mDoAttend != null && mDoAttend.isRunning()) {

            mDoAttend.cancelAsync();
        }

        if (mDoNotAttend != null && mDoNotAttend.isRunning()) {

            mDoNotAttend.cancelAsync();
        }
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    /**
     * Marks the user as attending eventID; like the fetch, a second call while one runs is
     * ignored.
     */
    private void doAttend() {

        if (mDoAttend != null && mDoAttend.isRunning()) {

            return;
        }

        mDoAttend = new DoAttend(this);
        mDoAttend.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {
            @Override
            public void onPreExecute() {

                super.onPreExecute();
                mLoadingViewOverlay.show();
            }

            @Override
            public void onPostExecute(Response<Boolean> response) {

                mLoadingViewOverlay.hide();

                // A null response or status 4 shows the retry snackbar, which reloads details
                // rather than resending the request. Only status 1 with data true switches the
                // buttons to the attending state; any other outcome changes nothing.
                if ((response != null && response.getStatus() != 4)) {

                    if (response.getStatus() == 1 && response.getData() != null) {

                        if (response.getData()) {
                            mBuyTicket.setEnabled(false);
                            mBuyTicket.setText(getResources().getString(R.string.attending));
                            mBuyTicket.setTextColor(Color.parseColor("#b5201c"));
                            mBuyTicket2.setTextColor(Color.BLACK);
                            mBuyTicket2.setEnabled(true);
                        }

                    }

                } else {

                    setError();
                }
            }
        });

        mDoAttend.executeAsync(eventID);
    }

    /**
     * Marks the user as not attending. Unlike doAttend, any non-null data with status 1 restores
     * the buttons, even false.
     */
    private void doNotAttend() {

        if (mDoNotAttend != null && mDoNotAttend.isRunning()) {

            return;
        }

        mDoNotAttend = new DoNotAttend(this);
        mDoNotAttend.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {
            @Override
            public void onPreExecute() {

                super.onPreExecute();
                mLoadingViewOverlay.show();
            }

            @Override
            public void onPostExecute(Response<Boolean> response) {

                mLoadingViewOverlay.hide();

                // A null response or status 4 shows the retry snackbar; other statuses leave the
                // buttons unchanged.
                if ((response != null && response.getStatus() != 4)) {

                    if (response.getStatus() == 1 && response.getData() != null) {

                        mBuyTicket.setEnabled(true);
                        mBuyTicket.setTextColor(Color.BLACK);
                        mBuyTicket2.setTextColor(Color.parseColor("#b5201c"));
                        mBuyTicket2.setEnabled(false);
                    }

                } else {

                    setError();
                }
            }
        });

        mDoNotAttend.executeAsync(eventID);
    }

    /**
     * Offers login in a bottom sheet built from menu_login; choosing login starts LoginActivity
     * and cancel resets the selection flag.
     */
    private void showLogin() {

        new BottomSheet.Builder(getActivity()).title(getResources().getString(R.string.Login)).sheet(R.menu.menu_login).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Dismissing the sheet without having chosen login resets the flag through abort.
                if (!isLoginSelected) {

                    abort();
                }
            }

        }).listener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {


                    case R.id.login:

                        isLoginSelected = true;

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Started with request code 100, but onActivityResult checks only the
                        // result code.
                        startActivityForResult(intent, 100);

                        break;

                    case R.id.cancel:

                        abort();
                        break;
                }
            }

        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result code 101 reloads the details whatever the request code, so the screen reflects
        // the state after the other screen returns.
        if (resultCode == 101) {

            getEventDetails();
        }
    }

    /**
     * Set when login is picked in the sheet, so its dismissal does not reset it; abort sets it
     * back to false.
     */
    boolean isLoginSelected = false;

    private void abort() {

        isLoginSelected = false;
    }

    /**
     * Checks the stored member's payment asynchronously and reports the outcome to the listener. A
     * new CheckPayment replaces mCheckPayment on every call.
     */
    private void cotisationPaid(final OnCotisationListener cotisationListener) {

        // The member ID is read at call time and passed as the task argument.
        String memberID = Config.getPref(getActivity(), "MEMBER_ID");

        mCheckPayment = new CheckPayment(this);
        mCheckPayment.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CheckPaymentData>>() {

            @Override
            public void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Response<CheckPaymentData> response) {

                isCotisationPaid = false;

                // The result is evaluated only when the task no longer reports running; otherwise
                // the listener receives false.
                if (mCheckPayment == null || !mCheckPayment.isRunning()) {

                    // Status 1 with paid equal to "1" gives true and any other paid value gives
                    // false. Status 1 with no data toasts the generic error, and any other status
                    // toasts the message from the response extra; both give false.
                    if (response.getStatus() == 1) {

                        if (response.getData() != null) {

                            if (response.getData().getPaid().equals("1")) {
                                isCotisationPaid = true;

                            } else {

                                isCotisationPaid = false;
                            }

                        } else {

                            setError(getResources().getString(R.string.Error));
                        }

                    } else {

                        setError(response.getExtra().getMessage());
                    }

                    // In either branch the listener is called exactly once per result.
                    cotisationListener.onCotisationFinish(isCotisationPaid);

                } else {

                    cotisationListener.onCotisationFinish(isCotisationPaid);
                }
            }
        });

        mCheckPayment.executeAsync(memberID);
    }

    /**
     * Runs after getMapAsync in the detail callback, so lat and lon have been set from that
     * response by then.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // The minimum zoom is 12 and the zoom controls are shown.
        map.setMinZoomPreference(12);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        // Without coordinates the map keeps its default camera with no marker, and the directions
        // button gets no listener.
        if (lat != null && lon != null) {
            // Double.parseDouble throws NumberFormatException if either string is not a decimal
            // number.
            LatLng place = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            MarkerOptions markerOpt = new MarkerOptions();
            markerOpt.position(place);

            map.animateCamera(CameraUpdateFactory.newLatLng(place));
            map.addMarker(markerOpt);

            // moveCamera follows the animation and places the camera on the marker at once.
            map.moveCamera(CameraUpdateFactory.newLatLng(place));
            showDirectionsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//make URL string
                    String uri = "http://maps.google.com/maps?daddr=" + lat + "," + lon;
                    // The view intent carries the destination coordinates, and setPackage limits
                    // it to the maps app package so no other app handles it.
                    Intent gnIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    gnIntent.setPackage("com.google.android.apps.maps");
                    startActivity(gnIntent);
                }
            });
            // Tapping anywhere on the map launches the same directions intent as the button.
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
//make URL string
                    String uri = "http://maps.google.com/maps?daddr=" + lat + "," + lon;
                    Intent gnIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    gnIntent.setPackage("com.google.android.apps.maps");
                    startActivity(gnIntent);
                } });

        }
    }

    /**
     * Callback for cotisationPaid; it receives true only when the check returned status 1 with
     * paid equal to "1".
     */
    public interface OnCotisationListener {

        public void onCotisationFinish(boolean isCotisationPaid);
    }
}
