/*
 * Runs a registration screen: the user fills in personal and identity fields, picks a promo,
 * country, nationality, association and title, attaches a profile photo and identity card photos,
 * and submits everything to a DoRegister task. Lookup lists load asynchronously when the screen is
 * created; countries load only after promos load successfully, while nationalities, associations
 * and titles load on their own. Each loaded list gets a "choose an option" placeholder at index 0
 * (ids "-1" where it has one), so dialog or spinner positions map straight to list indexes.
 * Selections are kept in activity fields, which onClick and then register() check in a fixed order
 * before anything is sent.
 */
package com.selnenia.jamhour.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.welletra.media.gallery.MediaBuilder;
import com.welletra.media.gallery.MediaHelper;
import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.AssociationsArrayAdapter;
import com.selnenia.jamhour.adapters.CivilitiesArrayAdapter;
import com.selnenia.jamhour.data.entities.Associations;
import com.selnenia.jamhour.data.entities.Civilities;
import com.selnenia.jamhour.data.entities.Country;
import com.selnenia.jamhour.data.entities.Nationality;
import com.selnenia.jamhour.data.entities.Promo;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.DoRegister;
import com.selnenia.jamhour.threading.tasks.GetAllAssociations;
import com.selnenia.jamhour.threading.tasks.GetCitiesByCountry;
import com.selnenia.jamhour.threading.tasks.GetCivilitiesTask;
import com.selnenia.jamhour.threading.tasks.GetCountries;
import com.selnenia.jamhour.threading.tasks.GetNationalities;
import com.selnenia.jamhour.threading.tasks.GetPromo;
import com.selnenia.jamhour.utilities.ImageUtils;
import com.selnenia.jamhour.utilities.Methods;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every click listener set in onCreate is this activity, so onClick dispatches on the view id. As
 * a LoadingView listener, hiding the loading view cancels a running city task.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
    /**
     * Rebuilt on every gallery pick. onActivityResult forwards request code 111 to it, so it has
     * to be set before such a result comes back.
     */
    MediaHelper mediaHelper;
    AppCompatCheckBox termsConditionsCheckbox;
    TextView termsBtn;
    private LoadingView mLoadingViewOverlay;
    private EditText mFirstName;
    private EditText mMiddleName;
    private EditText mLastName;
    private EditText mBirthday;
    private EditText mEmail;
    private EditText mMobile;
    private EditText mPromo;
    private EditText mCodeAmicale;
    private Button mBtnRegister;
    private CalendarDatePickerDialogFragment cdp;
    private SimpleDateFormat dateFormatter;
    private ImageView mProfilePic;
    private ImageView cardId1;
    private ImageView cardId2;
    /**
     * Set to true only in the onActivityResult branches. The submit checks look at the bitmaps,
     * not at these flags.
     */
    private boolean profilePic = false;
    private boolean card1 = false;
    private boolean card2 = false;
    private EditText mNationality;
    private EditText mBirthPlace;
    private EditText mRegistrationNbr;
    private EditText mRegistrationLocation;
    private EditText mCaza;
    /**
     * Kept so getPromo can skip starting a second task while one runs, and so onBackPressed can
     * cancel it.
     */
    private GetPromo mGetPromo;
    private EditText mCountry;
    private GetCountries mGetCountries;
    private LinearLayout root;
    private ArrayList<Promo> listPromo;
    /**
     * Stays null until a row is tapped in the nationality dialog. register() reads its country id,
     * and the placeholder row gives "-1".
     */
    private Nationality SelectedNationality;
    private ArrayList<Nationality> listNationalities;
    private ArrayList<Country> listCountries;
    private GetCitiesByCountry mGetCity;
    /**
     * Stays null until a row is tapped in the country dialog. The placeholder row carries id "-1",
     * which register() rejects.
     */
    private Country SelectedCountry;
    private TextView LblIdentite;
    private TextView LblPassport;
    /**
     * Filled either by the gallery callback or by onActivityResult. The profile and card 1 bitmaps
     * are required on submit, while card 2 is passed to DoRegister as it is and may be null.
     */
    private Bitmap mBitmapProfile;

    private Bitmap mBitmapcardID1;
    private Bitmap mBitmapcardID2;

    private DoRegister mRegister;
    GetNationalities getNationalities;
    /**
     * Matched in onActivityResult. They differ from the 111 code used for the media helper, so the
     * two result paths stay separate.
     */
    public final int ACTION_PROFILE_PIC = 10;
    public final int ACTION_CARD_ID_1_PIC = 11;
    public final int ACTION_CARD_ID_2_PIC = 12;
    /**
     * Empty means no promo is chosen. showPromo stores the promo's year label here, not its id,
     * and that label is what DoRegister receives.
     */
    String selectedPromo = "";


    /**
     * "" until the association spinner first reports a selection, and "-1" for the placeholder.
     * register() rejects both values.
     */
    String associationId = "";
    /**
     * Null until a non-placeholder association is selected. Choosing the placeholder later does
     * not reset it, so the terms of the previous association stay.
     */
    String associationTerms;
    /**
     * The title text that is sent on submit. Empty means no title is chosen, and the register
     * click check rejects that.
     */
    String civiliteStr = "";
    GetAllAssociations getAllAssociations;
    ArrayList<Associations> associationsList;
    ArrayList<Civilities> civiliteArray;
    GetCivilitiesTask getCivilities;
    AppCompatSpinner associationSpinner;
    AppCompatSpinner civiliteSpinner;
    /**
     * The required text fields. validateForm casts each entry to EditText, so only EditTexts may
     * be added.
     */
    ArrayList<View> lstViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Every snackbar in this screen is anchored to this view.
        root = findViewById(R.id.root);

        // Makes sure the required-field list holds only the views added later in this call.
        lstViews.clear();

        mProfilePic = findViewById(R.id.profilePic);
        cardId1 = findViewById(R.id.cardId1);
        cardId2 = findViewById(R.id.cardId2);

        mFirstName = findViewById(R.id.firstname);
        mMiddleName = findViewById(R.id.middleName);
        mLastName = findViewById(R.id.lastname);
        mBirthday = findViewById(R.id.birthday);
        mEmail = findViewById(R.id.email);
        mPromo = findViewById(R.id.promo);
        mCountry = findViewById(R.id.country);
        mMobile = findViewById(R.id.mobile);
        termsBtn = findViewById(R.id.termsBtn);
        termsConditionsCheckbox = findViewById(R.id.termsConditionsCheckbox);

        //IdentityCard
        mCaza = findViewById(R.id.identityCaza);
        mBirthPlace = findViewById(R.id.birthPlace);
        mNationality = findViewById(R.id.nationality);
        mRegistrationNbr = findViewById(R.id.identityNbr);
        mRegistrationLocation = findViewById(R.id.identityPlace);


        mCodeAmicale = findViewById(R.id.codeAmicale);

        associationSpinner = findViewById(R.id.associationSpinner);
        civiliteSpinner = findViewById(R.id.civiliteSpinner);

        mBtnRegister = findViewById(R.id.register);
        // The register button, the terms link and the picker fields below all go through the
        // single onClick switch.
        mBtnRegister.setOnClickListener(this);

        termsBtn.setOnClickListener(this);

//Underline:
        SpannableString spanText = new SpannableString("termes et conditions");
        // The underline covers the whole string, from 0 to its length.
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        termsBtn.setText(spanText);

        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_register));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Tapping the birthday field opens the date picker. The date is never parsed from typed
        // text.
        mBirthday.setOnClickListener(this);
        mPromo.setOnClickListener(this);
        mCountry.setOnClickListener(this);
        mNationality.setOnClickListener(this);
        mProfilePic.setOnClickListener(this);
        cardId1.setOnClickListener(this);
        cardId2.setOnClickListener(this);
        // Starts the promo load, and on success that load triggers the country load.
        getPromo();


        //field labels, attached to their fields as tags
        TextView mLblfirstname = findViewById(R.id.lblFirstName);
        TextView mLblLastname = findViewById(R.id.lblLastName);
        TextView mLblMiddleName = findViewById(R.id.lblMiddleName);
        TextView mLblBirthday = findViewById(R.id.lblBirthday);
        TextView mLblEmail = findViewById(R.id.lblEmail);
        TextView mLblPromo = findViewById(R.id.lblPromo);
        TextView mLblCountry = findViewById(R.id.lblCountry);
        TextView mLblBirthPlace = findViewById(R.id.lblBirthPlace);
        TextView mLblNationality = findViewById(R.id.lblNationality);
        TextView mLblIdentityNbr = findViewById(R.id.lblIdentityNbr);
        TextView mLblIdentityPlace = findViewById(R.id.lblIdentityPlace);
        TextView mLblIdentityCaza = findViewById(R.id.lblIdentityCaza);
        TextView mLblCodeAmicale = findViewById(R.id.lblCodeAmicale);
        TextView mLblMobile = findViewById(R.id.lblMobile);

        LblIdentite = findViewById(R.id.identite);
        LblPassport = findViewById(R.id.passport);

        // Each field carries its label view as its tag, and validateForm reads that tag for each
        // field.
        mFirstName.setTag(mLblfirstname);
        mLastName.setTag(mLblLastname);
        mMiddleName.setTag(mLblMiddleName);
        mBirthday.setTag(mLblBirthday);
        mEmail.setTag(mLblEmail);
        mPromo.setTag(mLblPromo);
        mCountry.setTag(mLblCountry);
        mBirthPlace.setTag(mLblBirthPlace);
        mNationality.setTag(mLblNationality);
        mRegistrationNbr.setTag(mLblIdentityNbr);
        mRegistrationLocation.setTag(mLblIdentityPlace);
        mCaza.setTag(mLblIdentityCaza);
        mCodeAmicale.setTag(mLblCodeAmicale);
        mMobile.setTag(mLblMobile);

        // Only these eleven fields must be non-blank. The identity number, caza and amicale code
        // fields have labels but are not required by validateForm.
        lstViews.add(mFirstName);
        lstViews.add(mLastName);
        lstViews.add(mMiddleName);
        lstViews.add(mBirthday);
        lstViews.add(mEmail);
        lstViews.add(mPromo);
        lstViews.add(mCountry);
        lstViews.add(mBirthPlace);
        lstViews.add(mNationality);
        lstViews.add(mRegistrationLocation);
        lstViews.add(mMobile);


        // These three loads run on their own, alongside the promo and country chain. Each one
        // returns early if its task is still running.
        getAllAssociations();
        getCivilities();
        getNationalities();
        // Shows the terms fragment each time the screen is created, passing the remarks text under
        // the same "associationTerms" key that the terms button uses.
        showDialog(getString(R.string.remarques_str));
    }

    /**
     * Loads nationalities into listNationalities. On failure it shows a retry snackbar instead of
     * changing the list.
     */
    private void getNationalities() {
        // Stops a repeated retry tap from starting a second request while one is in flight.
        if (getNationalities != null && getNationalities.isRunning()) {
            return;
        }
        getNationalities = new GetNationalities(RegisterActivity.this);
        getNationalities.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Nationality>>>() {
            @Override
            public void onPostExecute(Response<ArrayList<Nationality>> response) {
                // Status 1 means success. Any other status shows the server message carried in the
                // response extra.
                if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        if (response.getData() != null) {
                            // The placeholder goes in at index 0, so the dialog position "which"
                            // indexes this list directly. If the placeholder is picked, register()
                            // rejects it through its "-1" id.
                            Nationality nationality = new Nationality();
                            nationality.setCountryId("-1");//placeholder entry, rejected on register
                            nationality.setName(getString(R.string.choisir_option));
                            // A new list is built on every success, so a retried load never adds
                            // the entries twice.
                            listNationalities = new ArrayList<>();
                            listNationalities.add(0, nationality);
                            listNationalities.addAll(response.getData());
                        } else {
                            setRetryNationalities(getString(R.string.Error));
                        }

                    } else {
                        setRetryNationalities(getString(R.string.Error));
                    }

                } else {
                    setRetryNationalities(response.getExtra().getMessage());
                }
            }
        });
        getNationalities.executeAsync();


    }

    /**
     * Opens the terms fragment with the given text as its "associationTerms" argument. The text
     * may be null when called from the terms button.
     */
    private void showDialog(String e) {
        TermsConditionsFragment termsConditionsFragment = new TermsConditionsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("associationTerms", e);
        termsConditionsFragment.setArguments(bundle);

        termsConditionsFragment.show(getSupportFragmentManager(), "TermsConditionsFragment");
    }

    /**
     * Loads titles into the title spinner. Only a null data field is checked here, not the status,
     * and when data is null the spinner keeps whatever adapter it had before.
     */
    private void getCivilities() {
        if (getCivilities != null && getCivilities.isRunning()) {
            return;
        }
        getCivilities = new GetCivilitiesTask(RegisterActivity.this);
        getCivilities.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Civilities>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Puts the shared loading view into its loading state before the request runs.
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Civilities>> response) {
                if (response.getData() != null) {
                    Civilities civilities = new Civilities();
                    civilities.setCivilite(getString(R.string.choisir_option));
                    civilities.setCiviliteId("-1");

                    civiliteArray = new ArrayList<>();
                    civiliteArray.add(0, civilities);
                    // Adds each server item at i + 1, which appends them after the placeholder in
                    // their original order.
                    for (int i = 0; i < response.getData().size(); i++) {
                        civiliteArray.add(i + 1, response.getData().get(i));
                    }

                    CivilitiesArrayAdapter dataAdapter = new CivilitiesArrayAdapter(RegisterActivity.this,
                            android.R.layout.simple_spinner_item, civiliteArray);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    civiliteSpinner.setAdapter(dataAdapter);
                    civiliteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Selecting the placeholder clears civiliteStr, so the submit check
                            // reports that no title is chosen.
                            if (position == 0) {
                                civiliteStr = "";
                            } else {
                                civiliteStr = civiliteArray.get(position).getCivilite();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
        getCivilities.executeAsync();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.profilePic:
                // These keys become whichImg in chooseFromGallery once all media permissions are
                // granted.
                checkMediaPermissions("profile_pic");
                break;

            case R.id.cardId1:
                checkMediaPermissions("card_id");
                break;

            case R.id.cardId2:
                checkMediaPermissions("card_id_2");
                break;

            case R.id.register:
                // Checks run in order and only the first failure is shown. For example, with every
                // field filled but no profile photo, only the photo-required message appears.
                // Email is checked here for blankness and checked again further down for format.
                if (!validateForm() || mEmail.getText().toString().trim().isEmpty()) {
                    setError(getResources().getString(R.string.allFieldRequired));
                } else if (mBitmapProfile == null) {
                    setError(getResources().getString(R.string.photoRequired));
                } else if (mBitmapcardID1 == null) {
                    setError(getString(R.string.card_photo_alert));
                } else if (selectedPromo.equals("")) {
                    setError(getResources().getString(R.string.choose_promo_alert));
                } else if (civiliteStr.equals("")) {
                    setError(getResources().getString(R.string.civilite_alert));
                } else if (!Methods.isEmailValid(mEmail.getText().toString())) {
                    setError(getResources().getString(R.string.invalidEmail));
                } else {
                    // register() adds the terms, association, nationality, country and mobile
                    // checks before submitting.
                    register();
                }

                break;

            case R.id.country:
                // Opens the country dialog, which does nothing until the country list has loaded.
                showCountries("country");
                break;
            case R.id.promo:
                showPromo();
                break;
            case R.id.nationality:
                showNationalities();
                break;

            case R.id.birthday:

                // Used only to preselect today's date the first time the picker is built.
                Calendar calendar = Calendar.getInstance();
                // The picker is built once and then reused, so its listener and preselected date
                // come from its first opening.
                if (cdp == null) {
                    cdp = new CalendarDatePickerDialogFragment().setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                        @Override
                        public void onDateSet(CalendarDatePickerDialogFragment calendarDatePickerDialogFragment, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.YEAR, year);

                            // The age is whole days divided by 365, truncated. A date about ten
                            // years back gives roughly 3652 days, which is 10 years and is
                            // rejected. A future date gives a negative difference and is also
                            // rejected. The time of day stays the current time.
                            long diff = System.currentTimeMillis() - c.getTimeInMillis();
                            long years = TimeUnit.MILLISECONDS.toDays(diff) / 365L;
                            if (years < 17) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.birthdate_invalid), Toast.LENGTH_SHORT).show();
                            } else {
                                // The text is joined by hand with the month turned from zero-based
                                // to one-based and no zero padding. For example, 5 March 2000
                                // arrives as month 2 and becomes "5-3-2000".
                                mBirthday.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                // The picker is dismissed here only for an accepted date. A
                                // rejected date only shows the toast.
                                calendarDatePickerDialogFragment.dismiss();
                            }
                        }
                    }).setFirstDayOfWeek(Calendar.SUNDAY)
                            .setPreselectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }

                // Stops the same fragment instance from being shown twice when the field is tapped
                // again.
                if (!cdp.isVisible()) {
                    cdp.show(getSupportFragmentManager(), "FRAG_TIME_PICKER");
                }
                break;
            case R.id.termsBtn:
                // Passes the selected association's terms, or null if no real association has been
                // selected yet.
                showDialog(associationTerms);
                break;
        }
    }

    /**
     * Does nothing if nationalities have not loaded. Adapter rows are added in list order, so
     * "which" picks the matching Nationality.
     */
    private void showNationalities() {

        if (listNationalities == null) {
            return;
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(getString(R.string.selectNationality));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item);
        for (int i = 0; i < listNationalities.size(); i++) {
            arrayAdapter.add(listNationalities.get(i).getName());
        }
        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the placeholder still fills the field with its label, so validateForm
                // accepts it. register() then catches it through the "-1" country id.
                SelectedNationality = listNationalities.get(which);
                mNationality.setText(listNationalities.get(which).getName());
                dialog.dismiss();
            }
        });
        builderSingle.show();

    }

    /**
     * A new helper is built per pick. Request code 111 must match the forwarding check in
     * onActivityResult. "card_id_2" fills card 2, and any other whichImg except "profile_pic"
     * fills card 1.
     */
    private void chooseFromGallery(String whichImg) {
        mediaHelper = new MediaBuilder(ApplicationContext.getContext())
                .setRequestCode(111)
                .setSingleSelection()
                .takePicture()
                .build();

        mediaHelper.getMedia(RegisterActivity.this, new MediaHelper.MyListener() {
            @Override
            public void onDataReturned(ArrayList<Bitmap> requestedLists) {
                // Single selection is set on the helper, so only the first returned bitmap is
                // used.
                Bitmap bmp = requestedLists.get(0);
                // The returned bitmap is written out to obtain a Uri. The thumbnail and the
                // preview are both read back from that Uri.
                Uri tempUri = Methods.getImageUri(ApplicationContext.getContext(), bmp);

                Methods.getRealPathFromURI(ApplicationContext.getContext(), tempUri);
                // If reading the thumbnail throws, an error is shown and both the preview and the
                // stored bitmap keep their previous values.
                try {
                    if (whichImg.equals("profile_pic")) {
                        mBitmapProfile = getThumbnail(tempUri);
                        mProfilePic.setImageURI(tempUri);

                    } else if (whichImg.equals("card_id_2")) {
                        mBitmapcardID2 = getThumbnail(tempUri);
                        cardId2.setImageURI(tempUri);
                    } else {
                        mBitmapcardID1 = getThumbnail(tempUri);
                        cardId1.setImageURI(tempUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setError(getString(R.string.Error));
                }
            }
        });
    }

    /**
     * Decodes the image at uri in two passes: first only its size, then a downsampled bitmap. It
     * returns null when the bounds pass cannot read a size.
     */
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = this.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // With bounds-only decoding no pixels are allocated. Only outWidth and outHeight are
        // filled in.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        // A size of -1 means the stream could not be decoded as an image. The caller then stores
        // null as the bitmap.
        if (onlyBoundsOptions.outWidth == -1 || onlyBoundsOptions.outHeight == -1) {
            return null;
        }

        // The longer side decides the scale, so both portrait and landscape images are limited the
        // same way.
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // The division is done on ints before becoming a double. For example, a 2000 px side gives
        // 2000 / 640 = 3, so ratio 3.0 and a sample size of 2, which yields about 1000 px. Sides
        // of 640 px or less give 1.0.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The first pass used up the stream, so it is opened again for the real decode.
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Rounds the ratio down to a power of two, because the decoder's sample size is applied that
     * way. For example, 5.0 becomes 4 and 1.0 becomes 1. A ratio below 1 floors to 0, which is
     * turned into 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    /**
     * The target length in pixels for the longer side of a thumbnail.
     */
    int THUMBNAIL_SIZE = 640;

    /**
     * Asks for storage and camera permissions together and opens the picker only when all three
     * are granted. A denial ends silently with no message.
     */
    private void checkMediaPermissions(String action) {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            chooseFromGallery(action);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Returns true only when every view in lstViews has text that is not blank after trimming. It
     * checks all fields without stopping at the first empty one.
     */
    private boolean validateForm() {
        boolean valid = true;
        TextView t;
        for (View v : lstViews) {
            t = (TextView) v.getTag();

            if ((((EditText) v).getText().toString().trim().isEmpty())) {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Media helper picks use code 111, and their results are handled by the helper's own
        // listener.
        if (requestCode == 111) {
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        }

        // For the three photo codes, a returned Uri is turned into a file path and compressed. If
        // the path cannot be resolved, nothing changes. Without a Uri, the small bitmap in the
        // "data" extra is used.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTION_PROFILE_PIC) {
                if (data.getData() != null) {
                    String filePath = ImageUtils.getRealPathFromURI(this.getBaseContext(), data.getData());
                    if (filePath != null) {
                        mBitmapProfile = ImageUtils.compressImage(filePath);
                        mProfilePic.setImageBitmap(mBitmapProfile);
                        profilePic = true;
                    }
                } else {
                    mBitmapProfile = (Bitmap) data.getExtras().get("data");
                    mProfilePic.setImageBitmap(mBitmapProfile);
                    profilePic = true;
                }

            } else if (requestCode == ACTION_CARD_ID_1_PIC) {
                if (data.getData() != null) {
                    String filePath = ImageUtils.getRealPathFromURI(this.getBaseContext(), data.getData());
                    if (filePath != null) {
                        mBitmapcardID1 = ImageUtils.compressImage(filePath);
                        cardId1.setImageBitmap(mBitmapcardID1);
                        card1 = true;
                    }
                } else {
                    mBitmapcardID1 = (Bitmap) data.getExtras().get("data");
                    cardId1.setImageBitmap(mBitmapcardID1);
                    card1 = true;
                }
            } else if (requestCode == ACTION_CARD_ID_2_PIC) {
                if (data.getData() != null) {
                    String filePath = ImageUtils.getRealPathFromURI(this.getBaseContext(), data.getData());
                    if (filePath != null) {
                        mBitmapcardID2 = ImageUtils.compressImage(filePath);
                        cardId2.setImageBitmap(mBitmapcardID2);
                        card2 = true;
                    }
                } else {
                    mBitmapcardID2 = (Bitmap) data.getExtras().get("data");
                    cardId2.setImageBitmap(mBitmapcardID2);
                    card2 = true;
                }
            }
        }
    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {
        if (mGetCity != null && mGetCity.isRunning()) {
            mGetCity.cancelAsync();
        }
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {
    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }

    /**
     * Runs the checks that come after the form check passes, in order: terms accepted,
     * association, nationality, country, mobile. It shows only the first failure and then starts a
     * new DoRegister with all values.
     */
    private void register() {
        if (termsConditionsCheckbox.isChecked()) {
            // Empty means the spinner never reported a selection, and "-1" means the placeholder
            // is selected.
            if (TextUtils.isEmpty(associationId) || associationId.equals("-1")) {
                setError(getString(R.string.choose_association_alert));
                return;
            }
            // The placeholder nationality and country have id "-1" and are refused here.
            if (SelectedNationality.getCountryId().equals("-1")) {
                setError(getString(R.string.choose_nationality_alert));
                return;
            }
            if (SelectedCountry.getCountryId().equals("-1")) {
                setError(getString(R.string.choose_country_alert));
                return;
            }
            if (TextUtils.isEmpty(mMobile.getText().toString())) {
                setError(getString(R.string.mobile_alert));
                return;
            }
            // Nationality and country are sent as ids, while promo and title are sent as their
            // display text. Card 2's bitmap may be null.
            new DoRegister(RegisterActivity.this,
                    mFirstName.getText().toString(),
                    mLastName.getText().toString(),
                    mMiddleName.getText().toString(),
                    mEmail.getText().toString(),
                    mBirthday.getText().toString(),
                    selectedPromo,
                    mMobile.getText().toString(),
                    mBirthPlace.getText().toString(),
                    SelectedNationality.getCountryId(),
                    mRegistrationNbr.getText().toString(),
                    mRegistrationLocation.getText().toString(),
                    mCaza.getText().toString(),
                    mCodeAmicale.getText().toString(),
                    SelectedCountry.getCountryId(),
                    mBitmapProfile,
                    mBitmapcardID1,
                    mBitmapcardID2,
                    associationId,
                    civiliteStr
            ).execute();
        } else {
            // When the terms box is unchecked, none of the other checks run.
            Snackbar.make(root, getString(R.string.accept_terms), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads associations into the association spinner. Only a null data field is checked, and a
     * successful load rebuilds the list with the placeholder first.
     */
    private void getAllAssociations() {
        if (getAllAssociations != null && getAllAssociations.isRunning()) {
            return;
        }
        getAllAssociations = new GetAllAssociations(RegisterActivity.this);
        getAllAssociations.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Associations>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Associations>> response) {
                if (response.getData() != null) {
                    associationsList = new ArrayList<>();
                    Associations associations = new Associations();
                    associations.setAssociationId("-1");
                    associations.setName(getString(R.string.choisir_option));
                    associationsList.add(0, associations);
                    associationsList.addAll(response.getData());
                    AssociationsArrayAdapter dataAdapter = new AssociationsArrayAdapter(RegisterActivity.this,
                            R.layout.spinner_item, associationsList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    associationSpinner.setAdapter(dataAdapter);
                    associationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A real association sets both the id and its terms. The placeholder
                            // sets the id to "-1" and leaves the terms unchanged.
                            if (position != 0) {
                                associationId = associationsList.get(position).getAssociationId();
                                associationTerms = associationsList.get(position).getTermsConditions();
                            } else {
                                associationId = "-1";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // When nothing is selected, the shared loading view is put back into
                            // its loading state.
                            loadingView.setLoading(true);
                        }
                    });
                }
            }
        });
        getAllAssociations.executeAsync();

    }

    @Override
    public void onBackPressed() {
        // After the parent handles back, a running promo load is cancelled. The other loads are
        // not cancelled here.
        super.onBackPressed();
        if (mGetPromo != null && mGetPromo.isRunning()) {
            mGetPromo.cancelAsync();
        }
    }

    /**
     * Shows a short snackbar on the root layout. It is the single route for validation and pick
     * errors.
     */
    private void setError(String s) {
        Snackbar.make(root, s, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Loads promos and, on success, chains into getCountries. This makes the promo load a
     * precondition for the country list.
     */
    private void getPromo() {
        if (mGetPromo != null && mGetPromo.isRunning()) {
            return;
        }
        mGetPromo = new GetPromo(RegisterActivity.this);
        mGetPromo.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Promo>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Switches to the loading view while the request runs. The result callback
                // switches back before it looks at the response.
                showLoadingView();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Promo>> response) {
                showContentView();
                if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        if (response.getData() != null) {
                            Promo promo = new Promo();
                            promo.setPromotionId("-1");
                            promo.setYear(getString(R.string.choisir_option));
                            listPromo = new ArrayList<>();
                            listPromo.add(0, promo);
                            listPromo.addAll(response.getData());
                            // Countries are requested only here, so a failed promo load leaves the
                            // country dialog empty until a promo retry succeeds.
                            getCountries();
                        } else {
                            setRetryPromo(getString(R.string.Error));
                        }

                    } else {
                        setRetryPromo(getString(R.string.Error));
                    }

                } else {
                    setRetryPromo(response.getExtra().getMessage());
                }
            }
        });
        mGetPromo.executeAsync();
    }

    /**
     * The snackbar stays until its retry is tapped or another snackbar replaces it. Retry calls
     * getPromo, which refuses to run twice at once.
     */
    private void setRetryPromo(String message) {
        Snackbar snackbar = Snackbar
                .make(root, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPromo();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Does nothing if promos have not loaded. Rows are added in list order, so "which" indexes
     * listPromo directly.
     */
    private void showPromo() {
        if (listPromo == null) {
            return;
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(getString(R.string.selectPromo));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item);
        for (int i = 0; i < listPromo.size(); i++) {
            arrayAdapter.add(listPromo.get(i).getYear());
        }
        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the placeholder clears the selection but still writes its label into the
                // field. That label passes validateForm, so only the promo check on submit catches
                // it.
                if (which == 0) {
                    selectedPromo = "";
                } else {
                    // The stored value is the year label, and it is what the register request
                    // receives.
                    selectedPromo = listPromo.get(which).getYear();
                }
                mPromo.setText(listPromo.get(which).getYear());
                dialog.dismiss();
            }
        });
        builderSingle.show();

    }

    /**
     * Loads countries into listCountries. It is called only from the promo success path or from
     * the country retry snackbar.
     */
    private void getCountries() {
        if (mGetCountries != null && mGetCountries.isRunning()) {
            return;
        }
        mGetCountries = new GetCountries(RegisterActivity.this);
        mGetCountries.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Country>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Country>> response) {
                showContentView();
                if (response.getStatus() == 1) {
                    if (response.getData() != null) {
                        if (response.getData() != null) {
                            Country country = new Country();
                            // A new list is built each time, with the placeholder at index 0, so
                            // dialog positions match list indexes after a retry as well.
                            country.setCountryId("-1");//placeholder entry, rejected on register
                            country.setCountryName(getString(R.string.choisir_option));
                            listCountries = new ArrayList<>();
                            listCountries.add(0, country);
                            listCountries.addAll(response.getData());
                        } else {
                            setRetryCountries(getString(R.string.Error));
                        }

                    } else {
                        setRetryCountries(getString(R.string.Error));
                    }

                } else {
                    setRetryCountries(response.getExtra().getMessage());
                }
            }
        });
        mGetCountries.executeAsync();
    }

    /**
     * Indefinite snackbar with a red retry action that reruns only the country load, leaving the
     * promos as they are.
     */
    private void setRetryCountries(String message) {
        Snackbar snackbar = Snackbar
                .make(root, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCountries();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Same snackbar as setRetryCountries; its retry reloads the nationalities.
     */
    private void setRetryNationalities(String message) {
        Snackbar snackbar = Snackbar
                .make(root, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getNationalities();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Does nothing until countries have loaded. The operation argument does not affect what is
     * shown.
     */
    private void showCountries(String operation) {

        if (listCountries == null) {
            return;
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(getString(R.string.selectCountry));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item);
        for (int i = 0; i < listCountries.size(); i++) {
            arrayAdapter.add(listCountries.get(i).getCountryName());
        }
        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The placeholder row can be picked. It fills the field, so validateForm accepts
                // it, and register() rejects it through the "-1" country id.
                SelectedCountry = listCountries.get(which);
                mCountry.setText(listCountries.get(which).getCountryName());
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }
}
