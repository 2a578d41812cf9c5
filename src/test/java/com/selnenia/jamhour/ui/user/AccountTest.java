/*
 * Tests the account screens in Robolectric against the stub server: login and how it answers its
 * callers, registration with photos and pickers, forgot password, the list pickers, push settings,
 * terms, and the past years and promo code dialogs shown after a login. The helpers type,
 * snackbarText, member, pick and find are shared, and PaymentsTest uses find as well. Tests that
 * change a member row in the server store put the fields back in a finally block. Waits poll with
 * TestHost.await until a server answer shows in preferences, a snackbar, a toast or a dialog.
 */
package com.selnenia.jamhour.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.selnenia.jamhour.BaseLogin;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.Rows;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.data.DiplomasModel;
import com.selnenia.jamhour.data.UniversitiesModel;
import com.selnenia.jamhour.ui.PromoCodeDialogFragment;
import com.selnenia.jamhour.ui.main.MainActivity;
import com.selnenia.jamhour.ui.main.SettingsActivity;
import com.selnenia.jamhour.ui.main.TermsAndConditionsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in and its callers, register, forgot password, pickers, settings, terms, past years, promo code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Prefs are cleared before the token step so no member from another test is left stored, and
     * so the clear does not undo that step.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.clearPrefs();
        Rows.fetchToken();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null while no snackbar is shown, so a polling wait can compare it with equals on the
     * expected text.
     */
    static String snackbarText(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Finds the row of the server's members table whose memberId equals the given id.
     */
    static JsonObject member(String id) {
        return TestHost.server().getStore().find("members", "memberId", id);
    }

    /**
     * Any exception from the push controller becomes null, so a wait can poll until the device is
     * registered.
     */
    private static String subscriberId() {
        try {
            return PushNotificationController.getInstance().getSubscriberID();
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's start registers the device with the push server (the host hands the token to its service). */
    private static void registerDevice() {
        // The splash is built without an intent. The wait returns once the push controller has a
        // subscriber id.
        Robolectric.buildActivity(com.selnenia.jamhour.SplashActivity.class).setup();
        TestHost.await(() -> subscriberId() != null);
    }

    @Test
    public void loginStoresTheMemberAndSendsThePushId() {
        registerDevice();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.username, "karim.haddad@example.com");
        type(a, R.id.password, "jamhour2010");
        a.findViewById(R.id.login).performClick();

        // The push flag is set to "1" only after the login answer, so waiting on it also covers
        // the member fields checked next.
        TestHost.await(() -> Config.getPref(a, Config.KEY_PUSH_REGISTERED).equals("1"));
        assertEquals("101", Config.getPref(a, Config.KEY_MEMBER_ID));
        assertEquals("0", Config.getPref(a, Config.KEY_PAID));
        assertEquals("Karim", Config.getPref(a, Config.FIRSTNAME));
        // The server's row for member 101 must list this device's subscriber id among its pushIds.
        assertTrue(member("101").getAsJsonArray("pushIds").contains(new JsonPrimitive(subscriberId())));
        // not paid: the main screen opens on the fee
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default passed is true, so a missing extra fails the check as well as a true one.
        assertFalse(main.getBooleanExtra("PaidCotisation", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedLoginStoresNothingAndShowsWhy() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.username, "karim.haddad@example.com");
        a.findViewById(R.id.login).performClick();
        TestHost.await(() -> a.getString(R.string.EnterUserPassword).equals(snackbarText(a)));

        type(a, R.id.password, "wrong");
        a.findViewById(R.id.login).performClick();
        TestHost.await(() -> "Adresse e-mail ou mot de passe incorrect.".equals(snackbarText(a)));
        assertEquals("", Config.getPref(a, Config.KEY_MEMBER_ID));
        assertFalse(a.isFinishing());
    }

    /** A paid member: BaseLogin.requestLogin (like the tabs) gets RESULT_OK and calls back; the ticket screen gets 101. */
    @Test
    public void paidLoginAnswersEachCaller() {
        // Member 102 is marked paid for this test. The finally block sets it back to "0".
        JsonObject m = member("102");
        m.addProperty("paid", "1");
        try {
            BaseLogin host = Robolectric.buildActivity(BaseLogin.class).setup().get();
            boolean[] called = {false};
            // requestLogin starts the login for a result. The callback flag shows whether it ran
            // once the result came back.
            host.requestLogin(() -> called[0] = true);
            Intent toLogin = shadowOf(host).getNextStartedActivityForResult().intent;
            // Robolectric also records a start-for-result among plain starts. Taking it here lets
            // the next read of that queue show only new starts.
            shadowOf(host).getNextStartedActivity();
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            logInAsNadine(a);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals("1", Config.getPref(a, Config.KEY_PAID));
            // A paid login returns its result and starts no main screen, unlike the unpaid login.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
            shadowOf(host).receiveResult(toLogin, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            assertTrue(called[0]);

            ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
            // The calling activity is set before setup so the login already knows its caller. A
            // ticket-buying caller gets the result code 101.
            shadowOf(c.get()).setCallingActivity(new ComponentName(TestHost.context(), "com.selnenia.jamhour.ui.events.BuyTicketEventActivity"));
            LoginActivity b = c.setup().get();
            logInAsNadine(b);
            assertEquals(101, shadowOf(b).getResultCode());
        } finally {
            m.addProperty("paid", "0");
        }
    }

    private static void logInAsNadine(LoginActivity a) {
        type(a, R.id.username, "nadine.khoury@example.com");
        type(a, R.id.password, "nadine2010");
        a.findViewById(R.id.login).performClick();
        // Returns once the login has finished, which happens only after a successful answer.
        TestHost.await(a::isFinishing);
    }

    @Test
    public void forgotPasswordWithAKnownAndAnUnknownEmail() {
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(a, R.id.username, "nobody@example.com");
        a.findViewById(R.id.submit).performClick();
        // An unknown address keeps the screen open with the server's message.
        TestHost.await(() -> "Adresse e-mail inconnue.".equals(snackbarText(a)));
        assertFalse(a.isFinishing());

        ForgotPasswordActivity b = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // The mails count is taken before the submit so exactly one new mail can be checked.
        int mails = TestHost.server().getStore().table("mails").size();
        type(b, R.id.username, "lara.nassar@example.com");
        b.findViewById(R.id.submit).performClick();
        TestHost.await(b::isFinishing);
        assertEquals(b.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(mails + 1, TestHost.server().getStore().table("mails").size());
    }

    @Test
    public void pickerReturnsTheChosenItem() {
        ArrayList<DiplomasModel> diplomas = new ArrayList<>();
        for (String name : new String[]{"Licence", "Master", "Doctorat"}) {
            DiplomasModel d = new DiplomasModel();
            d.setName(name);
            diplomas.add(d);
        }
        Intent in = new Intent(TestHost.context(), DiplomasActivity.class)
                .putExtra("diplomasArray", diplomas).putExtra("selectedPosition", 4);
        DiplomasActivity a = Robolectric.buildActivity(DiplomasActivity.class, in).setup().get();
        // "doc" must match "Doctorat", so the search ignores case and leaves one row.
        type(a, R.id.searchInput, "doc");
        ListView list = a.findViewById(R.id.diplomasList);
        TestHost.await(() -> list.getAdapter().getCount() == 1);
        // Builds that row's view through the adapter and clicks its text, which returns the item
        // and finishes the picker.
        list.getAdapter().getView(0, null, list).findViewById(R.id.diplomasTxt).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("Doctorat", ((DiplomasModel) result.getSerializableExtra("diplome_model")).getName());
        assertEquals(4, result.getIntExtra("selectedPosition", -1));
        assertTrue(a.isFinishing());

        // its twin for universities
        ArrayList<UniversitiesModel> universities = new ArrayList<>();
        for (String name : new String[]{"Université Saint-Joseph", "Université libanaise"}) {
            UniversitiesModel u = new UniversitiesModel();
            u.setName(name);
            universities.add(u);
        }
        UniversitiesActivity b = Robolectric.buildActivity(UniversitiesActivity.class, new Intent(TestHost.context(), UniversitiesActivity.class)
                .putExtra("universitiesArray", universities).putExtra("selectedPosition", 1)).setup().get();
        // "LIBAN" in capitals matches only "Université libanaise".
        type(b, R.id.searchInput, "LIBAN");
        ListView unis = b.findViewById(R.id.diplomasList);
        TestHost.await(() -> unis.getAdapter().getCount() == 1);
        unis.getAdapter().getView(0, null, unis).findViewById(R.id.diplomasTxt).performClick();
        assertEquals("Université libanaise", ((UniversitiesModel) shadowOf(b).getResultIntent().getSerializableExtra("uni_model")).getName());
        assertEquals(1, shadowOf(b).getResultIntent().getIntExtra("selectedPosition", -1));
    }

    /** Picks the item of a list dialog, as a tap on it does. */
    static void pick(int position) {
        // The list's item view is built for the position, and the position is passed as the row id
        // too.
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /**
     * Depth-first search that returns the root itself if it matches, then the first match among
     * its descendants, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null)
                    return v;
            }
        return null;
    }

    private static void pickBirthday(RegisterActivity a, int year) {
        a.findViewById(R.id.birthday).performClick();
        // The date dialog is a fragment shown under the tag FRAG_TIME_PICKER, so the wait lets it
        // attach first.
        TestHost.await(() -> a.getSupportFragmentManager().findFragmentByTag("FRAG_TIME_PICKER") != null);
        View picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("FRAG_TIME_PICKER")).getView();
        // Months count from 0, so 2 is March. That is why the field later reads "5-3-2000".
        find(picker, DatePicker.class).updateDate(year, 2, 5);
        // Child 1 of the dialog's view is taken as the button bar, and its child 1 as the confirm
        // button. This depends on that layout.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) picker).getChildAt(1);
        buttons.getChildAt(1).performClick();
    }

    /** The photo picker: the permissions, then the gallery hands back a picture. */
    private static void pickPhoto(RegisterActivity a, int imageId, Uri uri) {
        a.findViewById(imageId).performClick();
        // The click starts a chooser for a result, which is waited for because it starts
        // asynchronously.
        TestHost.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        // RESULT_OK is answered with the given uri as data, as a gallery would return a chosen
        // picture.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The photo the camera takes for the register screen, written through the app's provider. */
    @Test
    public void aPhotoTakenWithTheCameraFillsTheProfilePicture() throws Exception {
        // The permissions are granted first so the click goes straight to the chooser.
        shadowOf((android.app.Application) TestHost.context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Drawable before = ((ImageView) a.findViewById(R.id.profilePic)).getDrawable();
        a.findViewById(R.id.profilePic).performClick();
        TestHost.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The chooser's first initial intent is taken as the camera intent.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // what a device from Android 7 on does as the camera is started: no file address leaves the app
        StrictMode.enableDeathOnFileUriExposure();
        try {
            camera.migrateExtraStreamToClipData(a);
            camera.prepareToLeaveProcess(a);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Writes an 8×5 JPEG through that uri, as the camera would save its photo.
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough, since the picture is already at the output uri.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        // Compares by identity: any new drawable set on the profile picture ends the wait.
        TestHost.await(() -> ((ImageView) a.findViewById(R.id.profilePic)).getDrawable() != before);
    }

    @Test
    public void registrationCreatesAMemberWhoCanLogIn() {
        shadowOf((android.app.Application) TestHost.context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // the opening remarks
        DialogFragment remarks = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TermsConditionsFragment");
        assertEquals(a.getString(R.string.remarques_str), ((TextView) remarks.getView().findViewById(R.id.termsTxt)).getText().toString());
        remarks.getView().findViewById(R.id.okBtn).performClick();

        Spinner civilite = a.findViewById(R.id.civiliteSpinner);
        Spinner association = a.findViewById(R.id.associationSpinner);
        // Both spinners are filled from server answers, so they are used only once their adapters
        // are set.
        TestHost.await(() -> civilite.getAdapter() != null && association.getAdapter() != null);

        type(a, R.id.firstname, "Elias");
        type(a, R.id.middleName, "Nabil");
        type(a, R.id.lastname, "Rizk");
        type(a, R.id.email, "elias.rizk@example.com");
        type(a, R.id.mobile, "+961 3 222 333");
        type(a, R.id.birthPlace, "Saïda");
        type(a, R.id.identityPlace, "Saïda");
        pickBirthday(a, 2015);
        // A birthday in 2015 is refused with a toast, and the field keeps no date.
        assertEquals(a.getString(R.string.birthdate_invalid), ShadowToast.getTextOfLatestToast());
        pickBirthday(a, 2000);
        assertEquals("5-3-2000", ((TextView) a.findViewById(R.id.birthday)).getText().toString());
        // The click is repeated on each poll until an AlertDialog list is showing, since the promo
        // choices may still be loading.
        TestHost.await(() -> {
            a.findViewById(R.id.promo).performClick();
            return ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        pick(1);
        a.findViewById(R.id.country).performClick();
        pick(1);
        a.findViewById(R.id.nationality).performClick();
        pick(1);
        civilite.setSelection(1);
        association.setSelection(1);

        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/77");
        // A fresh stream is registered before each pick, because the screen reads each stream to
        // its end.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        pickPhoto(a, R.id.profilePic, uri);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        pickPhoto(a, R.id.cardId1, uri);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        pickPhoto(a, R.id.cardId2, uri);

        a.findViewById(R.id.register).performClick();
        // The first register is refused with the accept_terms snackbar because the terms box is
        // unchecked.
        TestHost.await(() -> a.getString(R.string.accept_terms).equals(snackbarText(a)));
        ((AppCompatCheckBox) a.findViewById(R.id.termsConditionsCheckbox)).setChecked(true);
        a.findViewById(R.id.register).performClick();
        TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof com.selnenia.jamhour.ui.dialogs.InformDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.registration_success), ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.ok).performClick();
        assertTrue(a.isFinishing());

        JsonObject m = TestHost.server().getStore().find("members", "email", "elias.rizk@example.com");
        try {
            assertEquals("Rizk", m.get("lastName").getAsString());
            // Each of the three pictures must have been uploaded and stored as a /files/up/
            // address.
            assertTrue(m.get("profileImage").getAsString().contains("/files/up/") && m.get("idImage1").getAsString().contains("/files/up/"));
            assertTrue(m.get("idImage2").getAsString().contains("/files/up/"));
            // the password the server mailed opens the new account
            String mail = TestHost.server().getStore().find("mails", "to", "elias.rizk@example.com").get("text").getAsString();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.username, "elias.rizk@example.com");
            // The password is taken as the last space-separated word of the mail the server sent.
            type(login, R.id.password, mail.substring(mail.lastIndexOf(' ') + 1));
            login.findViewById(R.id.login).performClick();
            // The login succeeding is shown by the stored member id equalling the new row's
            // memberId.
            TestHost.await(() -> Config.getPref(login, Config.KEY_MEMBER_ID).equals(m.get("memberId").getAsString()));
        } finally {
            // The new member is removed so the members table is back to its seed for later tests.
            TestHost.server().getStore().table("members").remove(m);
        }
    }

    private static String dialogSnackbar(DialogFragment f) {
        // Looks in the dialog's own window, where its snackbar is shown, not in the activity's.
        TextView t = f.getDialog().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** After a login the main screen asks for the past years and offers the promo code. */
    @Test
    public void settlePastYearsAndAPromoCodeAfterALogin() {
        // Member 106 is the one whose login leads to the promo code and past-years dialogs. The
        // finally block resets every field this test changes.
        JsonObject maya = member("106");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.username, "maya.frem@example.com");
            type(login, R.id.password, "maya2015");
            login.findViewById(R.id.login).performClick();
            TestHost.await(login::isFinishing);
            // The intent is only peeked, so it stays in the queue for openNext and can be reused
            // to build a second main screen.
            Intent afterLogin = shadowOf(login).peekNextStartedActivity();
            MainActivity main = TestHost.openNext(login);
            assertEquals(MainActivity.TAB_COTISATION, main.getmTabHost().getCurrentTab());
            androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
            TestHost.await(() -> fm.findFragmentByTag("PromoCodeDialogFragment") != null && fm.findFragmentByTag("CotisationDialogFragment") != null);

            DialogFragment promo = (DialogFragment) fm.findFragmentByTag("PromoCodeDialogFragment");
            ((EditText) promo.getView().findViewById(R.id.promocode_input)).setText("FAUX2026");
            promo.getView().findViewById(R.id.confirmBtn).performClick();
            // An invalid code leaves the dialog open with the server's message.
            TestHost.await(() -> "Code promo invalide.".equals(dialogSnackbar(promo)));
            ((EditText) promo.getView().findViewById(R.id.promocode_input)).setText("BIENVENUE2026");
            promo.getView().findViewById(R.id.confirmBtn).performClick();
            TestHost.await(() -> fm.findFragmentByTag("PromoCodeDialogFragment") == null);
            assertEquals("BIENVENUE2026", maya.get("promoCode").getAsString());
            // a dialog closed while its code is on the way: the answer finds it gone
            maya.remove("promoCode");
            PromoCodeDialogFragment closed = new PromoCodeDialogFragment();
            closed.show(fm, "closed");
            TestHost.await(() -> closed.getView() != null);
            ((EditText) closed.getView().findViewById(R.id.promocode_input)).setText("BIENVENUE2026");
            CountDownLatch gate = TestHost.holdTasks();
            closed.getView().findViewById(R.id.confirmBtn).performClick();
            // Cancel closes the dialog while its request is held. After the release the answer
            // finds the dialog gone, yet the code still reaches the store.
            closed.getView().findViewById(R.id.cancelBtn).performClick();
            gate.countDown();
            TestHost.awaitTasks();
            assertEquals("BIENVENUE2026", maya.get("promoCode").getAsString());

            DialogFragment settle = (DialogFragment) fm.findFragmentByTag("CotisationDialogFragment");
            settle.getView().findViewById(R.id.twelveCB).performClick();
            settle.getView().findViewById(R.id.confirmBtn).performClick();
            // Confirming before confirmTxt is checked shows the confirm_txt snackbar instead of
            // sending.
            TestHost.await(() -> main.getString(R.string.confirm_txt).equals(dialogSnackbar(settle)));
            settle.getView().findViewById(R.id.confirmTxt).performClick();
            settle.getView().findViewById(R.id.confirmBtn).performClick();
            TestHost.await(() -> fm.findFragmentByTag("CotisationDialogFragment") == null);
            // Ticking twelveCB declares one year as paid, recorded by the server as 2012.
            assertEquals("[{\"year\":2012,\"paid\":1}]", maya.get("declaredYears").toString());
            // once per login
            MainActivity again = Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
            // Another main screen built from the same login intent shows no promo dialog, because
            // the server no longer offers it.
            assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("PromoCodeDialogFragment"));
        } finally {
            maya.addProperty("showPromo", "1");
            maya.addProperty("cotisationSettled", "0");
            maya.remove("promoCode");
            maya.remove("declaredYears");
        }
    }

    /** The push settings (menu of the main screen) and the terms, from their servers. */
    @Test
    public void pushSettingsAndTerms() {
        registerDevice();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.container);
        // The settings list has seven rows, the first being the Notifications heading.
        TestHost.await(() -> rows.getChildCount() == 7);
        assertEquals("Notifications", text(rows.getChildAt(0), R.id.push_notifications));
        android.widget.Switch news = rows.getChildAt(1).findViewById(R.id.setting_switch_shake);
        assertTrue(news.isChecked());
        news.performClick();
        // the answer reloads the list from the server
        TestHost.await(() -> rows.getChildCount() == 7 && !((android.widget.Switch) rows.getChildAt(1).findViewById(R.id.setting_switch_shake)).isChecked());

        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        TestHost.await(() -> text(terms.getWindow().getDecorView(), R.id.description).startsWith("En vous inscrivant"));
    }

    /**
     * A copy of PaymentsTest's private helper, with the same unchecked cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
