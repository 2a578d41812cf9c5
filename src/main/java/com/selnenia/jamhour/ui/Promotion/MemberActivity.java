/*
 * Shows one member's profile as a read-only screen. onCreate binds the views, reads the member id
 * from the launching intent and, when there is one, starts a GetMemberDetails task. The task's
 * callback fills every section from the returned MemberDetailsProfile. It hides a single row when
 * its value is missing, a group header when all of its rows are hidden, and a whole included
 * section when its list or object is absent. Clicking a section header toggles the matching
 * ExpandableLayout and rotates its arrow.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.AddressesAdapter;
import com.selnenia.jamhour.adapters.EnfantsAdapter;
import com.selnenia.jamhour.adapters.ProfAdapter;
import com.selnenia.jamhour.adapters.ScolairesAdapter;
import com.selnenia.jamhour.adapters.UniversitiesAdapter;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetMemberDetails;
import com.selnenia.jamhour.utilities.MyLogs;
import com.squareup.picasso.Picasso;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Activity that both displays the profile and handles header clicks. It registers itself as the
 * click listener for every section header, so onClick dispatches on the clicked view's id.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Row containers, one per profile field. Each is hidden on its own by checkEmptyFields when
     * the matching value is missing, and some are also checked together to decide whether a group
     * header stays visible.
     */
    LinearLayout civiliteLin, firstLin, lastLin, promotionLin, birthdayLin, lieuLin, nationalityLin, cazaLin, lieuLin2,
            promoLin, codeLin, residenceLin, emailLin, mobileLin, registerLin, idCardLin, middleLin, assoLin,
            naissanceLin;
    /**
     * Input widgets used here only to show values; the callback writes the member's data into them
     * with setText.
     */
    EditText emailInput, mobileInput, registerInput, civiliteInput, lastname, firstname, middleName, promotion, birthday,
            lieu, nationality, caza, lieu2, promo, code, asso, residence;
    TextView naissanceTxt, idCardTxt, promotionTxt;
    RelativeLayout famRel, enfantsRel, scolaireRel, uniRel, profRel, addressRel, actRel, remarksRel;
    RecyclerView addEnfantsRecycler, addScolaireRecycler, addUniRecycler, addProfRecycler, addressRecycler;
    ExpandableLayout expFamiliale, expEnfants, expScolaire, expUni, expProf, expAddress, expAct, expRemarks;
    AppCompatCheckBox CB_cas, CB_scout, CB_mej, CB_autres, CB_hideAct, CB_hideRemarks;
    EditText scoutInput, autresInput;
    EditText inputFamiliale, remarksInput;
    /**
     * Arrow rotations loaded once in onCreate and reused by animateArrow for every section, so
     * each header click starts an existing Animation instead of loading a new one.
     */
    Animation collapseAnimation, expandAnimation;
    private TextView email, name;
    private ImageView profilPhoto;
    private TextView mTitlePhoto;
    private LinearLayout root;
    private FrameLayout mProgress;
    private ProgressBar mProgressBar;
    /**
     * Kept after the task is created so that getMemberDetails can see whether a load is still
     * running and avoid starting a second one.
     */
    private GetMemberDetails mGetMemberDetails;
    private String memberID;
    /**
     * Set from the task result in onPostExecute and read by every population step that follows in
     * the same callback.
     */
    MemberDetailsProfile memberDetails;
    private TextView mProfession;
    private TextView mMobile;
    private TextView mPhoneFix;
    private TextView mAddress;
    private TextView mUniversity;
    private TextView mEmploi;
    private TextView mStatut;
    private LinearLayout infoLayout;


    /**
     * Binds every view before any data arrives, because the task callback writes into these fields
     * and would fail on an unbound one. The fetch is started only at the end, after all bindings
     * and listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_two);
        toolbar = findViewById(R.id.id_toolbar);
        mTitlePhoto = findViewById(R.id.tvTitlePhoto);
        profilPhoto = findViewById(R.id.ivProfilPhoto);
        mProgress = findViewById(R.id.progress);
        infoLayout = findViewById(R.id.infoLayout);
        mProgressBar = findViewById(R.id.progressBar);
        // Tints the spinner's indeterminate drawable with a fixed color using MULTIPLY blending,
        // so the spinner's own shading is kept under the tint.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xffa91a16, PorterDuff.Mode.MULTIPLY);
        root = findViewById(R.id.root);
        name = findViewById(R.id.nomComplet);
        email = findViewById(R.id.email);
        mMobile = findViewById(R.id.mobile_phone);
        mPhoneFix = findViewById(R.id.fix_phone);
        mAddress = findViewById(R.id.address);
        mUniversity = findViewById(R.id.university);
        mProfession = findViewById(R.id.profession);
        mEmploi = findViewById(R.id.emploi);
        mStatut = findViewById(R.id.statut);

        // The title is set before setSupportActionBar, and the two display calls come after it,
        // since getSupportActionBar only returns this toolbar once it has been installed.
        toolbar.setTitle(getResources().getString(R.string.title_activity_student));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        civiliteLin = findViewById(R.id.civiliteLin);
        civiliteInput = findViewById(R.id.civiliteInput);
        firstLin = findViewById(R.id.firstLin);
        firstname = findViewById(R.id.firstname);
        lastLin = findViewById(R.id.lastLin);
        lastname = findViewById(R.id.lastname);
        middleLin = findViewById(R.id.middleLin);
        middleName = findViewById(R.id.middleName);
        promotionLin = findViewById(R.id.promotionLin);
        promotionTxt = findViewById(R.id.promotionTxt);
        promotion = findViewById(R.id.promotion);
        birthdayLin = findViewById(R.id.birthdayLin);
        birthday = findViewById(R.id.birthday);
        lieuLin = findViewById(R.id.lieuLin);
        lieu = findViewById(R.id.lieu);
        nationalityLin = findViewById(R.id.nationalityLin);
        nationality = findViewById(R.id.nationality);
        cazaLin = findViewById(R.id.cazaLin);
        caza = findViewById(R.id.caza);
        lieuLin2 = findViewById(R.id.lieuLin2);
        lieu2 = findViewById(R.id.lieu2);
        promoLin = findViewById(R.id.promoLin);
        promo = findViewById(R.id.promo);
        codeLin = findViewById(R.id.codeLin);
        code = findViewById(R.id.code);
        residenceLin = findViewById(R.id.residenceLin);
        residence = findViewById(R.id.residence);
        emailLin = findViewById(R.id.emailLin);
        emailInput = findViewById(R.id.emailInput);
        mobileLin = findViewById(R.id.mobileLin);
        mobileInput = findViewById(R.id.mobileInput);
        registerLin = findViewById(R.id.registerLin);
        registerInput = findViewById(R.id.registerInput);
        assoLin = findViewById(R.id.assoLin);
        asso = findViewById(R.id.asso);
        naissanceLin = findViewById(R.id.naissanceLin);
        naissanceTxt = findViewById(R.id.naissanceTxt);
        idCardLin = findViewById(R.id.idCardLin);
        idCardTxt = findViewById(R.id.idCardTxt);

        // Expand and collapse rotations shared by all eight section arrows; animateArrow picks one
        // based on the section's state after it toggles.
        expandAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_expand);
        collapseAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_collapse);

        famRel = findViewById(R.id.famRel);
        famRel.setOnClickListener(this);
        expFamiliale = findViewById(R.id.expFamiliale);
        inputFamiliale = findViewById(R.id.inputFamiliale);
        // The family section here offers no hide option. Its checkbox is removed and the text
        // field is forced visible, so the value set later can be read.
        findViewById(R.id.CB_hideFamiliale).setVisibility(View.GONE);
        inputFamiliale.setVisibility(View.VISIBLE);

        enfantsRel = findViewById(R.id.enfantsRel);
        enfantsRel.setOnClickListener(this);
        expEnfants = findViewById(R.id.expEnfants);
        addEnfantsRecycler = findViewById(R.id.addEnfantsRecycler);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        addEnfantsRecycler.setLayoutManager(mLayoutManager);

        scolaireRel = findViewById(R.id.scolaireRel);
        scolaireRel.setOnClickListener(this);
        expScolaire = findViewById(R.id.expScolaire);
        addScolaireRecycler = findViewById(R.id.addScolaireRecycler);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        addScolaireRecycler.setLayoutManager(mLayoutManager1);

        uniRel = findViewById(R.id.uniRel);
        uniRel.setOnClickListener(this);
        expUni = findViewById(R.id.expUni);
        addUniRecycler = findViewById(R.id.addUniRecycler);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        addUniRecycler.setLayoutManager(mLayoutManager2);

        profRel = findViewById(R.id.profRel);
        profRel.setOnClickListener(this);
        expProf = findViewById(R.id.expProf);
        addProfRecycler = findViewById(R.id.addProfRecycler);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        addProfRecycler.setLayoutManager(mLayoutManager3);

        addressRel = findViewById(R.id.addressRel);
        addressRel.setOnClickListener(this);
        expAddress = findViewById(R.id.expAddress);
        addressRecycler = findViewById(R.id.addressRecycler);
        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(this);
        addressRecycler.setLayoutManager(mLayoutManager4);

        actRel = findViewById(R.id.actRel);
        actRel.setOnClickListener(this);
        expAct = findViewById(R.id.expAct);
        // The activities section has no list. It is a fixed set of checkboxes plus two free-text
        // fields, filled and locked in the task callback.
        CB_hideAct = findViewById(R.id.CB_hideAct);
        CB_cas = findViewById(R.id.CB_cas);
        CB_mej = findViewById(R.id.CB_mej);
        CB_scout = findViewById(R.id.CB_scout);
        CB_autres = findViewById(R.id.CB_autres);
        scoutInput = findViewById(R.id.scoutInput);
        autresInput = findViewById(R.id.autresInput);

        remarksRel = findViewById(R.id.remarksRel);
        remarksRel.setOnClickListener(this);
        expRemarks = findViewById(R.id.expRemarks);
        remarksInput = findViewById(R.id.remarksInput);
        CB_hideRemarks = findViewById(R.id.CB_hideRemarks);

        // The member id comes from the "MEMBER_ID" intent extra. When it is null no request is
        // made, and the views keep whatever state the layout gives them.
        memberID = getIntent().getStringExtra("MEMBER_ID");

        if (memberID != null)
            getMemberDetails();
    }

    /**
     * Hides the given view when the value is null, the literal "N/A" or empty. It only ever hides
     * a view and never shows one again, so a view hidden once stays hidden. Each value is also
     * written to the error log before the check.
     */
    private void checkEmptyFields(String text, View layout) {
        MyLogs.error(">>>>>>>value==" + text);

        // Any exception during the check, for example from a null layout, is printed and
        // swallowed, so one bad row does not abort the caller's population step.
        try {
            if (text == null || text.equals("N/A") || text.equals("")) {
                layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the fixed value "3" to BaseActivity for this screen's language setting.
     */
    @Override
    public String getLanguage() {
        return "3";
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and is handled
     * like the back button. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells BaseActivity that this activity is not the app's entry screen.
     */
    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    /**
     * Starts an asynchronous load of the member given by memberID. The callback runs in two
     * phases: onPreExecute shows the progress overlay, and onPostExecute hides it and fills the
     * screen.
     */
    private void getMemberDetails() {
        // Guard against duplicate loads: while a previous task is still running, the call returns
        // and that task's callback is the one that fills the screen.
        if (mGetMemberDetails != null && mGetMemberDetails.isRunning())
            return;

        mGetMemberDetails = new GetMemberDetails(MemberActivity.this);
        // The callback is attached before executeAsync at the end of this method, so both the
        // pre-execute and post-execute hooks are in place before the task can run.
        mGetMemberDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<MemberDetailsProfile>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Covers the screen with the progress frame until the result arrives;
                // onPostExecute removes it first, whether or not population succeeds.
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<MemberDetailsProfile> result) {
                mProgress.setVisibility(View.GONE);
                memberDetails = result.getData();

                // One try covers the whole population step. An exception in any section stops all
                // later sections from being filled or hidden, and the sections already handled
                // stay as they are. With a null payload the first getter below throws, and the
                // catch hides infoLayout again so no half-filled profile is shown.
                try {
                    infoLayout.setVisibility(View.VISIBLE);
                    // Picasso shows the default placeholder until the profile image loads, and
                    // keeps it if there is no image to load.
                    Picasso.get().load(memberDetails.getProfileImage()).placeholder(R.drawable.default_big_rect).into(profilPhoto);
                    // Each field follows the same pattern: hide the row when the value is missing,
                    // then set the text anyway. A hidden row still holds whatever value came back,
                    // such as "N/A".
                    checkEmptyFields(memberDetails.getCivilite(), civiliteLin);
                    civiliteInput.setText(memberDetails.getCivilite());
                    checkEmptyFields(memberDetails.getFirstName(), firstLin);
                    firstname.setText(memberDetails.getFirstName());
                    checkEmptyFields(memberDetails.getLastName(), lastLin);
                    lastname.setText(memberDetails.getLastName());
                    checkEmptyFields(memberDetails.getMiddleName(), middleLin);
                    middleName.setText(memberDetails.getMiddleName());
                    checkEmptyFields(memberDetails.getPromotionId(), promotionLin);
                    promotion.setText(memberDetails.getPromotionId());
                    checkEmptyFields(memberDetails.getDob(), birthdayLin);
                    birthday.setText(memberDetails.getDob());
                    checkEmptyFields(memberDetails.getBirthLocation(), lieuLin);
                    lieu.setText(memberDetails.getBirthLocation());
                    checkEmptyFields(memberDetails.getNationality(), nationalityLin);
                    nationality.setText(memberDetails.getNationality());

                    // Both rows are hidden whatever their values, so the group test below in
                    // practice depends only on birthdayLin.
                    nationalityLin.setVisibility(View.GONE);
                    lieuLin.setVisibility(View.GONE);
                    // The birth header and its container go only when all three rows are hidden.
                    // For example, if getDob returns "" then birthdayLin is GONE, and together
                    // with the two forced hides the whole birth group disappears.
                    if (birthdayLin.getVisibility() == View.GONE && lieuLin.getVisibility() == View.GONE && nationalityLin.getVisibility() == View.GONE) {
                        naissanceLin.setVisibility(View.GONE);
                        naissanceTxt.setVisibility(View.GONE);
                    }

                    checkEmptyFields(memberDetails.getCaza(), cazaLin);
                    caza.setText(memberDetails.getCaza());
                    checkEmptyFields(memberDetails.getLocation(), lieuLin2);
                    lieu2.setText(memberDetails.getLocation());
                    checkEmptyFields(memberDetails.getRegistrationNumber(), registerLin);
                    registerInput.setText(memberDetails.getRegistrationNumber());

                    // Same rule for the ID card group: if caza, location and registration number
                    // are all null, "N/A" or empty, the header text and its container are hidden
                    // too.
                    if (cazaLin.getVisibility() == View.GONE && lieuLin2.getVisibility() == View.GONE && registerLin.getVisibility() == View.GONE) {
                        idCardLin.setVisibility(View.GONE);
                        idCardTxt.setVisibility(View.GONE);
                    }

                    checkEmptyFields(memberDetails.getPromoYear(), promoLin);
                    promo.setText(memberDetails.getPromoYear());
                    checkEmptyFields(memberDetails.getCodeAmicale(), codeLin);
                    code.setText(memberDetails.getCodeAmicale());
                    checkEmptyFields(memberDetails.getAssociationId(), assoLin);
                    asso.setText(memberDetails.getAssociationId());
                    // The residence row shows the same getLocation value as lieu2 above, so both
                    // rows are hidden or shown together.
                    checkEmptyFields(memberDetails.getLocation(), residenceLin);
                    residence.setText(memberDetails.getLocation());
                    checkEmptyFields(memberDetails.getEmail(), emailLin);
                    emailInput.setText(memberDetails.getEmail());
                    checkEmptyFields(memberDetails.getMobile(), mobileLin);
                    mobileInput.setText(memberDetails.getMobile());

                    // A null family model hides the whole included section. When the model exists
                    // but its situation text is missing, checkEmptyFields hides that same include,
                    // so both cases look alike.
                    if (memberDetails.getFamilySituationsResponseModel() != null) {
                        checkEmptyFields(memberDetails.getFamilySituationsResponseModel().getFamilySituation(), findViewById(R.id.familialeInclude));
                        inputFamiliale.setText(memberDetails.getFamilySituationsResponseModel().getFamilySituation());
                    } else
                        findViewById(R.id.familialeInclude).setVisibility(View.GONE);

                    // A list is shown only when it is non-null and has at least one entry; null or
                    // empty hides the whole included section. The adapter gets the list directly
                    // together with flags, and the children and profession adapters also get
                    // setIsMember(true).
                    if (memberDetails.getEnfantsResponseObjectArray() != null && memberDetails.getEnfantsResponseObjectArray().size() != 0) {
                        EnfantsAdapter enfantsAdapterNew = new EnfantsAdapter(MemberActivity.this, memberDetails.getEnfantsResponseObjectArray(), true);
                        enfantsAdapterNew.setNewEdit(true);
                        enfantsAdapterNew.setIsMember(true);
                        addEnfantsRecycler.setAdapter(enfantsAdapterNew);
                        // The add button and the hide checkbox are removed, so the list can be
                        // viewed but not extended from this screen.
                        findViewById(R.id.addEnfantsBtn).setVisibility(View.GONE);
                        findViewById(R.id.CB_hideEnfants).setVisibility(View.GONE);
                    } else
                        findViewById(R.id.enfantsInclude).setVisibility(View.GONE);

                    if (memberDetails.getScolaireObjectArray() != null && memberDetails.getScolaireObjectArray().size() != 0) {
                        ScolairesAdapter scolaireAdapterNew = new ScolairesAdapter(MemberActivity.this, memberDetails.getScolaireObjectArray(), true);
                        scolaireAdapterNew.setNewEdit(true);
                        addScolaireRecycler.setAdapter(scolaireAdapterNew);
                        findViewById(R.id.addScolaireBtn).setVisibility(View.GONE);
                        findViewById(R.id.CB_hideScolaire).setVisibility(View.GONE);
                    } else
                        findViewById(R.id.scolaireInclude).setVisibility(View.GONE);

                    if (memberDetails.getUniObjectArray() != null && memberDetails.getUniObjectArray().size() != 0) {
                        UniversitiesAdapter uniAdapterNew = new UniversitiesAdapter(MemberActivity.this, memberDetails.getUniObjectArray(), true);
                        uniAdapterNew.setNewEdit(true);
                        addUniRecycler.setAdapter(uniAdapterNew);
                        findViewById(R.id.addUniBtn).setVisibility(View.GONE);
                        findViewById(R.id.CB_hideUni).setVisibility(View.GONE);
                    } else
                        findViewById(R.id.uniInclude).setVisibility(View.GONE);

                    if (memberDetails.getProfessionObjectArray() != null && memberDetails.getProfessionObjectArray().size() != 0) {
                        ProfAdapter profAdapterNew = new ProfAdapter(MemberActivity.this, memberDetails.getProfessionObjectArray(), true);
                        profAdapterNew.setNewEdit(true);
                        profAdapterNew.setIsMember(true);
                        addProfRecycler.setAdapter(profAdapterNew);
                        findViewById(R.id.addProfBtn).setVisibility(View.GONE);
                        findViewById(R.id.CB_hideProf).setVisibility(View.GONE);
                    } else
                        findViewById(R.id.profInclude).setVisibility(View.GONE);

                    // Addresses use the same non-empty rule. Unlike the other lists, no add button
                    // or hide checkbox is removed for this section.
                    if (memberDetails.getAddressTypesModel() != null && memberDetails.getAddressTypesModel().size() != 0) {
                        AddressesAdapter addressAdapterNew = new AddressesAdapter(MemberActivity.this, memberDetails.getAddressTypesModel(), true);
                        addressAdapterNew.setNewEdit(true);
                        addressRecycler.setAdapter(addressAdapterNew);
                    } else
                        findViewById(R.id.addressInclude).setVisibility(View.GONE);

                    // Without an activities object the whole section is hidden. Otherwise the
                    // controls are disabled so the user sees the flags without being able to
                    // change them.
                    if (memberDetails.getActivitiesObject() == null)
                        findViewById(R.id.activitiesInclude).setVisibility(View.GONE);
                    else {
                        CB_hideAct.setVisibility(View.GONE);
                        CB_cas.setEnabled(false);
                        CB_mej.setEnabled(false);
                        CB_autres.setEnabled(false);
                        scoutInput.setEnabled(false);
                        autresInput.setEnabled(false);
                        CB_scout.setEnabled(false);

                        // Each flag counts as set only when it equals 1; any other value,
                        // including 0, leaves the box unchecked.
                        CB_cas.setChecked(memberDetails.getActivitiesObject().getIsCas() == 1);
                        CB_mej.setChecked(memberDetails.getActivitiesObject().getIsMej() == 1);
                        CB_autres.setChecked(memberDetails.getActivitiesObject().getIsAutres() == 1);

                        // The free-text fields are hidden when empty by checkEmptyFields and can
                        // be hidden again below if their checkbox is off. Either rule alone is
                        // enough to hide a field.
                        checkEmptyFields(memberDetails.getActivitiesObject().getScout(), scoutInput);
                        scoutInput.setText(memberDetails.getActivitiesObject().getScout());

                        checkEmptyFields(memberDetails.getActivitiesObject().getAutres(), autresInput);
                        autresInput.setText(memberDetails.getActivitiesObject().getAutres());

                        CB_scout.setChecked(memberDetails.getActivitiesObject().getIsScout() == 1);

                        // These visibility checks come after every setChecked call, because they
                        // read the checked state. An unchecked box is removed, and for scout and
                        // autres its text field goes with it. For example, getIsScout() returning
                        // 0 hides both CB_scout and scoutInput even when a scout text exists.
                        if (!CB_cas.isChecked())
                            CB_cas.setVisibility(View.GONE);
                        if (!CB_mej.isChecked())
                            CB_mej.setVisibility(View.GONE);
                        if (!CB_autres.isChecked()) {
                            CB_autres.setVisibility(View.GONE);
                            autresInput.setVisibility(View.GONE);
                        }
                        if (!CB_scout.isChecked()) {
                            CB_scout.setVisibility(View.GONE);
                            scoutInput.setVisibility(View.GONE);
                        }
                    }

                    // A null remarks object hides the section. Otherwise the text and the checkbox
                    // are disabled and then filled.
                    if (memberDetails.getRemarksObjectModels() == null)
                        findViewById(R.id.remarksInclude).setVisibility(View.GONE);
                    else {
                        remarksInput.setEnabled(false);
                        CB_hideRemarks.setEnabled(false);

                        remarksInput.setText(memberDetails.getRemarksObjectModels().getRemarks());
                        // The checkbox is checked when isPublic is 0, so a private remark shows as
                        // checked and a public one (1) as unchecked.
                        CB_hideRemarks.setChecked(memberDetails.getRemarksObjectModels().getIsPublic() == 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    infoLayout.setVisibility(View.GONE);
                }
            }
        });

        // Starts the task with the member id. Results come back through the callback set above,
        // which also handles the progress overlay.
        mGetMemberDetails.executeAsync(memberID);
    }

    /**
     * Starts the expand rotation when animateExpand is true and the collapse rotation otherwise.
     * Calling startAnimation with either shared animation restarts it on this arrow.
     */
    private void animateArrow(View arrow, boolean animateExpand) {
        if (animateExpand) {
            arrow.startAnimation(expandAnimation);
        } else {
            arrow.startAnimation(collapseAnimation);
        }
    }

    /**
     * Every header follows one pattern: toggle its ExpandableLayout, then read isExpanded after
     * the toggle, so the arrow animation matches the new state. A click on a view with any other
     * id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.famRel:
                if (expFamiliale.isExpanded())
                    expFamiliale.collapse();
                else
                    expFamiliale.expand();
                // The arrow is looked up by id on every click rather than stored in a field; each
                // section has its own arrow id that must exist in the layout.
                animateArrow((findViewById(R.id.arrow_image_fam)), expFamiliale.isExpanded());
                break;
            case R.id.enfantsRel:
                if (expEnfants.isExpanded())
                    expEnfants.collapse();
                else
                    expEnfants.expand();
                animateArrow((findViewById(R.id.arrow_image_enfants)), expEnfants.isExpanded());
                break;
            case R.id.scolaireRel:
                if (expScolaire.isExpanded())
                    expScolaire.collapse();
                else
                    expScolaire.expand();
                animateArrow((findViewById(R.id.arrow_image_scolaire)), expScolaire.isExpanded());
                break;
            case R.id.uniRel:
                if (expUni.isExpanded())
                    expUni.collapse();
                else
                    expUni.expand();
                animateArrow((findViewById(R.id.arrow_image_uni)), expUni.isExpanded());
                break;
            case R.id.profRel:
                if (expProf.isExpanded())
                    expProf.collapse();
                else
                    expProf.expand();
                animateArrow((findViewById(R.id.arrow_image_prof)), expProf.isExpanded());
                break;
            case R.id.actRel:
                if (expAct.isExpanded())
                    expAct.collapse();
                else
                    expAct.expand();
                animateArrow((findViewById(R.id.arrow_image_act)), expAct.isExpanded());
                break;
            case R.id.remarksRel:
                if (expRemarks.isExpanded())
                    expRemarks.collapse();
                else
                    expRemarks.expand();
                animateArrow((findViewById(R.id.arrow_image_remarks)), expRemarks.isExpanded());
                break;
            case R.id.addressRel:
                if (expAddress.isExpanded())
                    expAddress.collapse();
                else
                    expAddress.expand();
                animateArrow((findViewById(R.id.arrow_image_address)), expAddress.isExpanded());
                break;
        }
    }
}
