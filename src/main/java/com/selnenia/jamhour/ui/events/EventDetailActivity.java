/*
 * Shows one event, fetched by the ID passed as "EVENT_ID". onCreate binds the views and starts
 * GetEventDetails. The task's callback fills the texts, price, HTML body, image, photo gallery and
 * sponsor list, stores the coordinates in lat and lon, and requests the map; onMapReady then reads
 * those fields to place a marker and wire up directions. A failed load shows a snackbar whose
 * retry calls getEventDetails again. The two bottom buttons open the event's articles or the
 * attendee list, and the attendee list is offered only when a member ID is stored; otherwise a
 * login sheet appears.
 */
package com.selnenia.jamhour.ui.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.entities.Sponsor;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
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

public class EventDetailActivity extends BaseActivity implements View.OnClickListener,
        LoadingView.LoadingViewListener, OnMapReadyCallback {

    /**
     * Stays null until a load succeeds; onClick checks it before opening the articles screen.
     */
    private EventDetails event;

    RecyclerView gallery;
    private GoogleMap map;
    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView date;
    private TextView price;
    private WebView text;
    private TextView photos;

    private TextView status;
    private TextView dateTxt;
    private TextView hourTxt;
    private TextView locationTxt;
    private TextView sponsoredBy;
    private RadioButton mRadioAttending;
    private RadioButton mRadioNotAttending;
    private RadioGroup mRadioGroup;
    private LinearLayout mBottomLayout;
    private Button mBtnListAttendees;
    private Button mBtnArticles;

    private String eventID;
    /**
     * Holds the current fetch so getEventDetails won't start a second one while it runs and
     * onBackPressed can cancel it.
     */
    private GetEventDetails mGetEventDetails;
    private LoadingView mLoadingViewOverlay;
    Button showDirectionsBtn;
    /**
     * Coordinates as strings, copied from the loaded event before the map is requested, and read
     * later by onMapReady and its click listeners.
     */
    String lon;
    String lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        root = (LinearLayout) findViewById(R.id.root);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        price = (TextView) findViewById(R.id.price);
        text = (WebView) findViewById(R.id.text);
        photos = (TextView) findViewById(R.id.Photos);
        sponsoredBy = (TextView) findViewById(R.id.sponseredBy);
        showDirectionsBtn = (Button) findViewById(R.id.showDirectionsBtn);
        // JavaScript is enabled for the event's HTML body, which is loaded into this WebView after
        // the fetch.
        text.getSettings().setJavaScriptEnabled(true);
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        hourTxt = (TextView) findViewById(R.id.hourTxt);
        locationTxt = (TextView) findViewById(R.id.locationTxt);
        image = (ImageView) findViewById(R.id.image);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        mBtnListAttendees = (Button) findViewById(R.id.btn_list_attendees);
        mBtnArticles = (Button) findViewById(R.id.btn_articles);
        mBtnListAttendees.setOnClickListener(this);
        mBtnArticles.setOnClickListener(this);
        status = (TextView) findViewById(R.id.status);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_events));
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioAttending = (RadioButton) findViewById(R.id.attending);
        mRadioNotAttending = (RadioButton) findViewById(R.id.notAttending);
        gallery = (RecyclerView) findViewById(R.id.gallery);
        eventID = getIntent().getStringExtra("EVENT_ID");
        // Without an EVENT_ID nothing is fetched, and the screen keeps its layout defaults.
        if (eventID != null) {
            getEventDetails();
        }

    }

    /**
     * A null sponsor list is handled by the caller; this method hides the "sponsored by" label for
     * an empty list and otherwise fills a horizontal list in which tapping a sponsor opens its URL
     * in WebActivity.
     */
    private void setupSponsors(final ArrayList<Sponsor> sponsorsImages) {
        if (sponsorsImages.size() != 0) {
            final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            RecyclerView cover = (RecyclerView) findViewById(R.id.coverFlow);
            cover.setLayoutManager(manager);
            cover.setItemAnimator(new DefaultItemAnimator());
            cover.addItemDecoration(new HorizontalItemSpacesDecoration(8));
            cover.setHasFixedSize(true);
            SponsorImageAdapter adapter = new SponsorImageAdapter(this, sponsorsImages);
            adapter.setOnItemClickListener(new SponsorImageAdapter.onItemListener() {
                @Override
                public void onItemClick(int pos, Sponsor obj, View view) {
                    Intent intent = new Intent(EventDetailActivity.this, WebActivity.class);
                    intent.putExtra("LINK", obj.getSponsorUrl());
                    startActivity(intent);
                }
            });
            cover.setAdapter(adapter);
        } else {
            sponsoredBy.setVisibility(View.GONE);
        }
    }

    /**
     * The photos are copied into one list that is given both to the adapter and to the popup
     * dialog, so the dialog opens on the same photo the user tapped, by position. The caller only
     * calls this with at least one photo, and the else branch hides the gallery and its heading.
     */
    private void setupGallery(AlbumEvent eventAlbumPhotos) {
        if (eventAlbumPhotos.getPhotos().size() != 0) {
            final ArrayList<EventAlbumPhotos> listThreeImages = new ArrayList<>();
            for (int i = 0; i < eventAlbumPhotos.getPhotos().size(); i++) {
                listThreeImages.add(eventAlbumPhotos.getPhotos().get(i));
            }

            final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            gallery.setLayoutManager(manager);
            gallery.setItemAnimator(new DefaultItemAnimator());
            gallery.addItemDecoration(new HorizontalItemSpacesDecoration(8));
            gallery.setHasFixedSize(true);
            EventGalleryAdapter adapter = new EventGalleryAdapter(this, listThreeImages);
            adapter.setOnItemClickListener(new EventGalleryAdapter.onItemListener() {
                @Override
                public void onItemClick(int pos, EventAlbumPhotos obj, View view) {
                    PopUpGalleryDialog.newInstance(listThreeImages, pos).show(getSupportFragmentManager(), "Dialog");
                }
            });
            gallery.setAdapter(adapter);
            gallery.setVisibility(View.VISIBLE);
            photos.setVisibility(View.VISIBLE);
        } else {
            gallery.setVisibility(View.GONE);
            photos.setVisibility(View.GONE);
        }
    }

    /**
     * After the normal back handling, a fetch that is still running is cancelled. The toolbar's up
     * arrow also goes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mGetEventDetails != null && mGetEventDetails.isRunning()) {
            mGetEventDetails.cancelAsync();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The guard drops a second request, for example a retry tapped while a fetch is still in
     * progress.
     */
    private void getEventDetails() {
        if (mGetEventDetails != null && mGetEventDetails.isRunning()) {
            return;
        }

        mGetEventDetails = new GetEventDetails(this);
        mGetEventDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<EventDetails>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                // The loading indicator is turned on before the request and off at the start of
                // onPostExecute, whatever the result.
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<EventDetails> result) {
                loadingView.setLoading(false);
                showContentView();
                // status 4: no response from the server, status 1: success
                if (result != null && result.getStatus() != 4) {
                    // Only status 1 with non-null data fills the screen. A null result, status 4,
                    // any other status, or missing data all end in setError and its retry
                    // snackbar.
                    if (result.getStatus() == 1) {
                        if (result.getData() != null) {
                            // lat and lon are set before getMapAsync, because onMapReady reads
                            // them when the map arrives.
                            lat = result.getData().getLat();
                            lon = result.getData().getLon();
                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.map);
                            mapFragment.getMapAsync(EventDetailActivity.this);
                            // The same event date string is formatted twice from the source
                            // pattern: once keeping only the day part, once keeping only hour and
                            // minute.
                            String day = Utilities.formatDate(result.getData().getDate(), "yyyy-MM-dd HH:mm",
                                    "yyyy-MM-dd");
                            String hour = Utilities.formatDate(result.getData().getDate(), "yyyy-MM-dd HH:mm",
                                    "HH:mm");

                            dateTxt.setText("Date: " + day.toUpperCase());
                            hourTxt.setText("Heure: " + hour);
                            locationTxt.setText("Lieu: " + result.getData().getLocation());
                            event = result.getData();
                            // The price is written only when present, with the currency label from
                            // resources added after it; otherwise the view keeps its layout text.
                            if (!TextUtils.isEmpty(event.getPrice())) {
                                price.setText(event.getPrice() + " " + getResources().getString(R.string.LBP_currency));
                            }
                            // The event text is HTML and is rendered as text/html in UTF-8 with an
                            // empty base URL.
                            text.loadDataWithBaseURL("",event.getText(),"text/html", "UTF-8", "");
                            // The title may contain HTML tags, which are stripped before it is
                            // shown in a TextView.
                            title.setText(Methods.removeHtmlTags(event.getTitle()));
                            date.setText(Methods.formatDate(event.getDate()));
                            Picasso.get().load(event.getImage()).placeholder(R.drawable.default_big_rect).into(image);
                            // The gallery and its "Photos" heading are shown only when the event
                            // has an album with at least one photo.
                            if (result.getData().getAlbum() != null
                                    && result.getData().getAlbum().getPhotos().size() > 0) {
                                setupGallery(result.getData().getAlbum());
                            } else {
                                gallery.setVisibility(View.GONE);
                                photos.setVisibility(View.GONE);
                            }
                            // A null sponsor list hides the label here; an empty one is handled
                            // inside setupSponsors.
                            if (event.getSponsorDetails() != null) {
                                setupSponsors(event.getSponsorDetails());
                            } else {
                                sponsoredBy.setVisibility(View.GONE);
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
        mGetEventDetails.executeAsync(eventID);
    }


    /**
     * The articles button does nothing until an event has loaded. It hands the event's article
     * list to ArticleEventActivity under "articles", the key that screen reads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_articles:
                if (event == null) {
                    break;
                }
                Intent intent = new Intent(this, ArticleEventActivity.class);
                intent.putExtra("articles", event.getEventArticles());
                startActivity(intent);
                break;
            case R.id.btn_list_attendees:
                // An empty stored MEMBER_ID is treated as not logged in: the loading indicator is
                // cleared and the login sheet is offered instead of the attendee list.
                if (Config.getPref(getActivity(), "MEMBER_ID").equals("")) {
                    loadingView.setLoading(false);
                    showContentView();
                    showLogin();
                } else {
                    // The attendee screen receives the same event ID this screen was opened with.
                    Intent intent2 = new Intent(this, ListAttendeesActivity.class);
                    intent2.putExtra("EVENT_ID", eventID);
                    startActivity(intent2);
                }
                break;
        }

    }

    /**
     * The snackbar stays until the user acts on it, and its retry button runs getEventDetails
     * again, which reuses the guard against parallel fetches.
     */
    private void setError() {

        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getEventDetails();
                    }
                });


        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    private void setErrorDoAttend() {

        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    private void setErrorDoNotAttend() {

        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Records whether the user chose login in the sheet; abort clears it.
     */
    boolean isLoginSelected = false;

    /**
     * The sheet's items come from menu_login. Choosing login sets isLoginSelected and starts
     * LoginActivity with request code 100. Cancel calls abort, and so does dismissing the sheet
     * when login was not chosen.
     */
    private void showLogin() {
        new BottomSheet.Builder(getActivity())
                .title(getResources().getString(R.string.Login))
                .sheet(R.menu.menu_login).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isLoginSelected) {
                    abort();
                }
            }
        }).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.cancel:
                        abort();
                        break;
                    case R.id.login:
                        isLoginSelected = true;
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                        break;
                }
            }
        }).show();

    }

    private void abort() {
        isLoginSelected = false;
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
     * The map gets a minimum zoom of 12 and zoom controls. A marker, camera centering and
     * directions are added only when the fetch has stored both coordinates, which must be decimal
     * number strings for Double.parseDouble.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMinZoomPreference(12);
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(true);
        if (lat != null && lon != null) {
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            googleMap.addMarker(options);
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The directions button and a tap anywhere on the map both build the same directions
            // URI, with lat and lon as the destination. setPackage limits the intent to the Google
            // Maps app.
            showDirectionsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uri = "http://maps.google.com/maps?daddr=" + lat + "," + lon;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                }
            });
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    String uri = "http://maps.google.com/maps?daddr=" + lat + "," + lon;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                }
            });
        }
    }
}
