/*
 * Drives the main screen's Cotisation, Donation and About tabs in Robolectric against the stub
 * server that TestHost exposes, clicking views and polling with TestHost.await until server
 * answers reach the screen. Each test begins from cleared preferences and the token step in setUp.
 * mainOn then stores a member with a paid flag, builds MainActivity and switches to a tab index.
 * The helpers tab and child find the current tab's fragment and a laid-out child fragment, and
 * next and topStatute read what was started or loaded through Robolectric shadows. Some checks
 * read rows straight from the server store, such as the donationPayments table.
 */
package com.selnenia.jamhour.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.Rows;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.data.entities.Donation;
import com.selnenia.jamhour.ui.cotisation.PaymentFragment;
import com.selnenia.jamhour.ui.dialogs.AdvancedTransferDialog;
import com.selnenia.jamhour.ui.dialogs.DonateTransferDialog;
import com.selnenia.jamhour.widgets.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** The Cotisation, Donation and About tabs of the main screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Prefs are cleared first so no member stored by an earlier test leaks in. Rows.fetchToken
     * runs after the clear, so the clear cannot undo it.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.clearPrefs();
        Rows.fetchToken();
    }

    /**
     * The member is stored before the activity is built so its setup already sees it.
     * setCurrentTab alone does not make the fragment findable, so the wait polls until the current
     * tag resolves. The tab is an index: MainActivity.TAB_COTISATION, 4 for donations, 0 for
     * About.
     */
    private static MainActivity mainOn(String memberId, boolean paid, int tab) {
        TestHost.storeMember(memberId, paid);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.getmTabHost().setCurrentTab(tab);
        TestHost.await(() -> m.getSupportFragmentManager().findFragmentByTag(m.getmTabHost().getCurrentTabTag()) != null);
        return m;
    }

    /**
     * Returns null until the tab host has added the fragment under the current tab's tag.
     */
    private static Fragment tab(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentByTag(m.getmTabHost().getCurrentTabTag());
    }

    /**
     * Returns the first child fragment of the type whose view exists. Attached pages without a
     * view are skipped, so a caller can wait on a non-null result to know the page is laid out.
     * Returns null when none matches.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null)
                return type.cast(f);
        return null;
    }

    /**
     * Casts without checking, so an id that names no view, or a view that is not a TextView,
     * throws instead of returning.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The address the statute page on top of the Statuts page loaded last; null with none. */
    private static String topStatute(StatusFragment statutes) {
        // Statute pages are stacked as children of frame_root, and the last child is the one drawn
        // on top. Its WebView is read through its shadow.
        ViewGroup root = statutes.getView().findViewById(R.id.frame_root);
        return root.getChildCount() == 0 ? null
                : shadowOf((WebView) root.getChildAt(root.getChildCount() - 1).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The next activity started anywhere in the app. */
    private static Intent next() {
        // Reads the application's queue rather than one activity's, so starts from dialogs and
        // fragments show up too. Each call removes the intent it returns.
        return shadowOf((android.app.Application) TestHost.context()).getNextStartedActivity();
    }

    @Test
    public void cotisationStatusPayLinksAndHistory() {
        // Member 105 is stored unpaid.
        MainActivity m = mainOn("105", false, MainActivity.TAB_COTISATION);
        ViewPager pager = tab(m).getView().findViewById(R.id.id_viewpager);
        TestHost.await(() -> child(tab(m), PaymentFragment.class) != null);
        // The payment page's view is captured once, and every later lookup uses it.
        View pay = child(tab(m), PaymentFragment.class).getView();

        // the years offered ahead come first (the overlay stays up until the status answer is in
        // too)
        TestHost.await(() -> pay.findViewById(R.id.payInAdvanceBtn).getVisibility() == View.VISIBLE);
        TestHost.await(() -> true);
        // setSelection(i, false): the listener fires once, after layout, as on a device (Robolectric's
        // setSelection(i) fires it at once and again after layout, a second status request)
        Spinner currency = pay.findViewById(R.id.currSpinner);
        // Index 2 is the currency whose amount reads "100 $ USD". The wait needs a fresh status
        // answer for that currency.
        currency.setSelection(2, false);
        TestHost.await(() -> text(pay, R.id.tv_amount).equals("100 $ USD"));
        pay.findViewById(R.id.pay).performClick();
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The link must carry the member's path and end with the chosen currency code.
        assertTrue(page.getStringExtra("LINK").contains("/files/pay/C105-") && page.getStringExtra("LINK").endsWith("currency=USD"));
        // Switching back to index 1 triggers another status request, which the wait confirms by
        // the "8 950 000 L.L." text.
        currency.setSelection(1, false);
        TestHost.await(() -> text(pay, R.id.tv_amount).equals("8 950 000 L.L."));

        // pay ahead: a year the server offers, its quote, its payment page
        pay.findViewById(R.id.payInAdvanceBtn).performClick();
        Dialog ahead = ShadowDialog.getLatestDialog();
        assertTrue(ahead instanceof AdvancedTransferDialog);
        ((Spinner) ahead.findViewById(R.id.currSpinner)).setSelection(1, false);
        Spinner years = ahead.findViewById(R.id.yearSpinner);
        // The selected year is read back from the spinner because the server supplies the list of
        // years.
        years.setSelection(2, false);
        TestHost.await(() -> text(ahead.getWindow().getDecorView(), R.id.totalAmountTxt).equals("TOTAL 8 950 000 L.L"));
        ahead.findViewById(R.id.payerBtn).performClick();
        String year = (String) years.getSelectedItem();
        // The link carries the plain number 8950000 and the code LBP, while the dialog shows the
        // spaced "8 950 000 L.L". Paying also closes the dialog.
        assertTrue(next().getStringExtra("LINK").contains("/files/pay/C105-" + year + "?amount=8950000&currency=LBP"));
        assertFalse(ahead.isShowing());

        // history: one row a year, newest first, none paid
        pager.setCurrentItem(1);
        RecyclerView rows = child(tab(m), com.selnenia.jamhour.ui.cotisation.PaymentHistoryFragment.class).getView().findViewById(R.id.recycler_view);
        TestHost.await(() -> rows.getChildCount() > 0);
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // One row per year from 2011 through the current year, both ends counted. A current year
        // of 2013 would give 2013 − 2011 + 1 = 3 rows.
        assertEquals(thisYear - 2011 + 1, rows.getAdapter().getItemCount());
        assertEquals(String.valueOf(thisYear), text(rows.getChildAt(0), R.id.date));
        assertEquals("Non Payé", text(rows.getChildAt(0), R.id.status));
    }

    /** With no member stored the tab offers a login; once logged in it loads the member's status. */
    @Test
    public void loginFromTheCotisationTabLoadsTheStatus() {
        // No member is stored here, so the tab asks for a login instead of loading a status.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.getmTabHost().setCurrentTab(MainActivity.TAB_COTISATION);
        TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof com.cocosw.bottomsheet.BottomSheet);
        // Uses AccountTest.find to reach the list inside the bottom sheet's window.
        android.widget.AdapterView<?> sheet = com.selnenia.jamhour.ui.user.AccountTest.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.AdapterView.class);
        // Position 0 is clicked with R.id.login passed as the item id.
        sheet.performItemClick(null, 0, R.id.login);
        // The login is started for a result, which is taken here so it can be fed back to the main
        // screen.
        Intent toLogin = shadowOf(m).getNextStartedActivityForResult().intent;
        com.selnenia.jamhour.ui.user.LoginActivity login = Robolectric.buildActivity(com.selnenia.jamhour.ui.user.LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("joseph.aoun@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("joseph1998");
        login.findViewById(R.id.login).performClick();
        TestHost.await(login::isFinishing);
        // The login's result code goes back to MainActivity with no data intent. The payment page
        // appearing afterwards shows the status was loaded.
        shadowOf(m).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        TestHost.await(() -> child(tab(m), PaymentFragment.class) != null);
    }

    @Test
    public void aTypeWithOneDonationAndOneWithSeveral() {
        // Tab 4 is the donation types list. The wait expects the server's three types.
        MainActivity m = mainOn("105", false, 4);
        RecyclerView types = tab(m).getView().findViewById(R.id.recycler_view);
        TestHost.await(() -> types.getChildCount() == 3);
        assertEquals("Bourses scolaires", ((Button) types.getChildAt(0).findViewById(R.id.btn)).getText().toString());

        // The first type holds a single donation, so its description page opens directly, with no
        // list in between.
        types.getChildAt(0).findViewById(R.id.btn).performClick();
        TestHost.await(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent one = shadowOf(m).getNextStartedActivity();
        assertEquals(DonationDescriptionActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("Fonds des bourses 2026-2027", ((Donation) one.getParcelableExtra("donation")).getName());

        // The second type holds several donations, so a list opens first and its second row leads
        // to the description.
        types.getChildAt(1).findViewById(R.id.btn).performClick();
        TestHost.await(() -> shadowOf(m).peekNextStartedActivity() != null);
        DonationListActivity list = TestHost.openNext(m);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestHost.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.btn).performClick();
        DonationDescriptionActivity page = TestHost.openNext(list);
        assertEquals("Terrain de sport", text(page.getWindow().getDecorView(), R.id.title));
        // The donation amount is shown without thousands spaces, unlike the cotisation amounts.
        assertEquals("Montant: 80000 L.L.", text(page.getWindow().getDecorView(), R.id.amount));

        // the bank-transfer details and the receipt e-mail
        page.findViewById(R.id.donateWithTransfer).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DonateTransferDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        tab(m).getView().findViewById(R.id.sendEmail).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT. The scheme-specific part of
        // its data is the bare address, compared with the amicale_email string.
        Intent mail = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(m.getString(R.string.amicale_email), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void onlineDonationReachesItsPaymentPage() {
        MainActivity m = mainOn("105", false, 4);
        RecyclerView types = tab(m).getView().findViewById(R.id.recycler_view);
        TestHost.await(() -> types.getChildCount() == 3);
        // the type that asks for a Lebanese association
        types.getChildAt(2).findViewById(R.id.btn).performClick();
        TestHost.await(() -> shadowOf(m).peekNextStartedActivity() != null);
        DonationDescriptionActivity page = TestHost.openNext(m);
        // The donate button stays disabled until the page has loaded, so clicking any earlier
        // would do nothing.
        TestHost.await(() -> page.findViewById(R.id.donate).isEnabled());
        page.findViewById(R.id.donate).performClick();
        OnlinePaymentsActivity form = TestHost.openNext(page);

        ((EditText) form.findViewById(R.id.et_amount)).setText("250");
        ((Spinner) form.findViewById(R.id.currSpinner)).setSelection(2);
        Spinner associations = form.findViewById(R.id.associationsSpinner);
        // The association spinner shows only for this type, and the payment row records the pick
        // at index 2.
        assertEquals(View.VISIBLE, associations.getVisibility());
        associations.setSelection(2);
        ((EditText) form.findViewById(R.id.name_input)).setText("Joseph Aoun");
        ((EditText) form.findViewById(R.id.email_input)).setText("joseph.aoun@");
        TestHost.await(() -> true);
        form.findViewById(R.id.payBtn).performClick();
        TestHost.await(() -> {
            TextView t = form.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return t != null && t.getText().toString().equals(form.getString(R.string.invalidEmail));
        });
        assertEquals(null, shadowOf(form).peekNextStartedActivity());

        ((EditText) form.findViewById(R.id.email_input)).setText("joseph.aoun@example.com");
        form.findViewById(R.id.payBtn).performClick();
        TestHost.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent web = shadowOf(form).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("LINK").endsWith("?amount=250&currency=USD"));
        // The last donationPayments row in the store is the one this payment just created. It must
        // be unpaid and carry referenceId "2".
        com.google.gson.JsonArray made = TestHost.server().getStore().table("donationPayments");
        com.google.gson.JsonObject row = made.get(made.size() - 1).getAsJsonObject();
        assertEquals("2", row.get("referenceId").getAsString());
        assertEquals("0", row.get("paid").getAsString());
    }

    /** The main screen closed while the About pages load: their answer finds the tab gone. */
    @Test
    public void aboutClosedWhileItLoads() {
        // There is no assertion: the test passes if awaitTasks returns without an exception after
        // the activity is gone.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        CountDownLatch gate = TestHost.holdTasks();
        c.get().getmTabHost().setCurrentTab(0);
        // The activity is destroyed before the gate opens, so the About answers arrive only after
        // the tab is gone.
        c.pause().stop().destroy();
        gate.countDown();
        TestHost.awaitTasks();
    }

    @Test
    public void aboutPagesLinksAndTheStatutesForAPaidMember() {
        // The member is unpaid, so the About pager has no statutes page.
        MainActivity m = mainOn("105", false, 0);
        ViewPager pager = tab(m).getView().findViewById(R.id.id_viewpager);
        TestHost.await(() -> pager.getAdapter() != null);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        // The six page titles, in order, for an unpaid member.
        assertEquals("[Collège, Amicale, Mutuelle, Annonciation, Liens, Sponsors]", titles.toString());
        TestHost.await(() -> child(tab(m), com.selnenia.jamhour.ui.AboutUs.NDJFragment.class) != null);
        assertEquals("Le collège", text(child(tab(m), com.selnenia.jamhour.ui.AboutUs.NDJFragment.class).getView(), R.id.title));

        pager.setCurrentItem(4);
        TestHost.await(() -> child(tab(m), com.selnenia.jamhour.ui.AboutUs.LinksFragment.class) != null);
        // The Links fragment's root view is the RecyclerView itself, so the cast holds only while
        // that layout holds.
        RecyclerView links = (RecyclerView) child(tab(m), com.selnenia.jamhour.ui.AboutUs.LinksFragment.class).getView();
        TestHost.await(() -> links.getChildCount() == 2);
        assertEquals("Site du collège", text(links.getChildAt(0), R.id.linkName));
        links.getChildAt(0).performClick();
        // A tapped link starts an activity whose LINK extra is the link's address.
        assertEquals("https://college.example.com", shadowOf(m).getNextStartedActivity().getStringExtra("LINK"));

        // a member whose fee is paid also gets the statutes, the current ones first
        MainActivity paid = mainOn("105", true, 0);
        ViewPager pages = tab(paid).getView().findViewById(R.id.id_viewpager);
        TestHost.await(() -> pages.getAdapter() != null);
        assertEquals("Statuts", pages.getAdapter().getPageTitle(2).toString());
        pages.setCurrentItem(2);
        TestHost.await(() -> child(tab(paid), StatusFragment.class) != null);
        StatusFragment statutes = child(tab(paid), StatusFragment.class);
        // The current statutes are loaded first. btnOld then stacks the old statutes on top as a
        // second page.
        TestHost.await(() -> "http://127.0.0.1:18080/files/statuts/nouveau".equals(topStatute(statutes)));
        statutes.getView().findViewById(R.id.btnOld).performClick();
        TestHost.await(() -> "http://127.0.0.1:18080/files/statuts/ancien".equals(topStatute(statutes)));

        // back on the page after its view was dropped: the same two statutes, the old ones on top
        pages.setCurrentItem(5, false);
        TestHost.await(() -> statutes.getView() == null);
        pages.setCurrentItem(2, false);
        TestHost.await(() -> statutes.getView() != null && "http://127.0.0.1:18080/files/statuts/ancien".equals(topStatute(statutes)));
        // After its view is rebuilt the page still holds both statute pages, with the old one on
        // top.
        assertEquals(2, ((ViewGroup) statutes.getView().findViewById(R.id.frame_root)).getChildCount());
    }
}
