/*
 * Covers the event list, one event's page with its attend, buy, articles and attendees actions,
 * and the ticket purchase forms up to the payment page. It also covers the member's ticket history
 * and its QR code, all driven through Robolectric against the server store. A token issued by the
 * store is saved before each test, and tests that act as a member store one themselves. Rows added
 * or flags changed in the store are undone in finally blocks. The helpers find a tab's list, count
 * its rows and force a layout so that row views exist before they are clicked.
 */
package com.selnenia.jamhour.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.ui.main.TicketsHistoryActivity;
import com.selnenia.jamhour.widgets.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Events and tickets, each job from its screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() {
        TestHost.clearPrefs();
        // The token is issued by the store and saved under Config.KEY_TOKEN directly. It is saved
        // after clearPrefs so it is not wiped, and no member is stored here.
        Config.savePre(TestHost.context(), TestHost.server().getStore().issueToken(), Config.KEY_TOKEN);
    }

    /**
     * Returns the recycler_view of the first fragment of the given class in the activity's support
     * fragment manager. If there is none, the test fails with an AssertionError naming that class;
     * an activity that is not a FragmentActivity fails the cast.
     */
    private static RecyclerView list(Activity activity, Class<? extends Fragment> tab) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f))
                return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /**
     * -1 stands for "no adapter yet". No awaited count equals it, so a wait such as
     * count(upcoming) == 15 keeps waiting until the list is bound.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void listPagesAndFiltersByType() {
        // test seed: 14 more upcoming events of type "Sport", so that 17 need two pages
        JsonArray events = TestHost.server().getStore().table("events");
        // Event 203 is the template. Each copy gets a new eventId and title but keeps the rest, so
        // it lands among the upcoming events of the same type.
        JsonObject model = TestHost.server().getStore().find("events", "eventId", "203");
        ArrayList<JsonElement> added = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            JsonObject e = model.deepCopy();
            // With i from 0 to 13 the ids run from "900" to "9013".
            e.addProperty("eventId", "90" + i);
            e.addProperty("title", "Tournoi " + i);
            events.add(e);
            added.add(e);
        }
        try {
            EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
            RecyclerView upcoming = list(activity, UpComingFragment.class);
            RecyclerView past = list(activity, PreviousEventsFragment.class);
            // The 3 seeded upcoming events plus the 14 copies make 17, and the first page shows 15
            // of them; the past tab holds 3.
            TestHost.await(() -> count(upcoming) == 15 && count(past) == 3);
            // A scroll far larger than the list reaches its end and loads the next page: 15 + 2 =
            // 17.
            upcoming.scrollBy(0, 100000);
            TestHost.await(() -> count(upcoming) == 17);

            // the types from the server follow the three sort orders; "Conférences" keeps 202 and 206
            ListView filters = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).getView();
            // Six entries are the three sort orders followed by three types, so position 4 below
            // is the second type.
            TestHost.await(() -> filters.getAdapter().getCount() == 6);
            filters.performItemClick(null, 4, 4);
            // One row in each tab shows the filter applies to both the upcoming and the past
            // lists.
            TestHost.await(() -> count(upcoming) == 1 && count(past) == 1);
            assertEquals("Conférences", activity.getSelectedFilter().getName());

            // a past event opens its page by id
            TestHost.await(() -> past.findViewHolderForAdapterPosition(0) != null);
            past.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attendee).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("206", next.getStringExtra("EVENT_ID"));
        } finally {
            // asList is a view backed by the table array, so removeAll takes the copies out of the
            // store itself. The seeded 203 has a different eventId and title, so it stays.
            events.asList().removeAll(added);
        }
    }

    /**
     * Opens BuyTicketEventActivity for the given id and returns it only once the title view has
     * text, so callers get a page that has loaded.
     */
    private static BuyTicketEventActivity openEvent(String id) {
        Intent intent = new Intent(TestHost.context(), BuyTicketEventActivity.class).putExtra("EVENT_ID", id);
        BuyTicketEventActivity activity = Robolectric.buildActivity(BuyTicketEventActivity.class, intent).setup().get();
        TestHost.await(() -> ((TextView) activity.findViewById(R.id.title)).length() > 0);
        return activity;
    }

    @Test
    public void attendThenNotAttendChangesWhatTheServerHolds() {
        // no member stored: the login sheet
        BuyTicketEventActivity guest = openEvent("202");
        click(guest, R.id.btn_buy_ticket);
        // With no member stored, the buy button shows a BottomSheet dialog instead of acting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheet);

        // A member is stored from here on, so the same button now registers attendance.
        TestHost.storeMember("103", false);
        BuyTicketEventActivity activity = openEvent("202");
        Button attend = activity.findViewById(R.id.btn_buy_ticket);
        assertEquals(activity.getString(R.string.attending), attend.getText().toString());
        assertTrue(attend.isEnabled());
        click(activity, R.id.btn_buy_ticket);
        // The button turning disabled marks the attendance as recorded.
        TestHost.await(() -> !attend.isEnabled());
        // A freshly opened page for 202 also shows the button disabled, so the state comes from
        // the server, not from the first screen.
        assertFalse(openEvent("202").findViewById(R.id.btn_buy_ticket).isEnabled());

        // btn_buy_ticket2 undoes the attendance. Afterwards a fresh page shows attend enabled and
        // the second button disabled.
        click(activity, R.id.btn_buy_ticket2);
        TestHost.await(() -> attend.isEnabled());
        BuyTicketEventActivity again = openEvent("202");
        assertTrue(again.findViewById(R.id.btn_buy_ticket).isEnabled());
        assertFalse(again.findViewById(R.id.btn_buy_ticket2).isEnabled());

        // the map holds the event's place: a tap on it asks the maps app for the way there
        TestHost.await(() -> {
            // The click sits inside the condition, so it is made again on each try of the wait
            // until an intent is queued.
            again.getSupportFragmentManager().findFragmentById(R.id.map).getView().performClick();
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        Intent directions = shadowOf(again).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=33.8560,35.5560", directions.getDataString());
        // The intent targets the maps app's package, with the destination coordinates in its data.
        assertEquals("com.google.android.apps.maps", directions.getPackage());
    }

    /** An event whose page failed to load: a paid member's buy and the articles button open nothing. */
    @Test
    public void buttonsOfAnEventThatFailedToLoadOpenNothing() {
        JsonObject member = TestHost.server().getStore().find("members", "memberId", "103");
        // Member 103 is marked paid for this part; the finally block sets the flag back to "0".
        member.addProperty("paid", "1");
        try {
            TestHost.storeMember("103", true);
            BuyTicketEventActivity buy = Robolectric.buildActivity(BuyTicketEventActivity.class,
                    new Intent(TestHost.context(), BuyTicketEventActivity.class).putExtra("EVENT_ID", "999")).setup().get();
            // The snackbar marks that event 999 failed to load; the buy click only comes after it.
            TestHost.await(() -> buy.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            click(buy, R.id.btn_buy_ticket);
            // the fee check's answer is in once the tasks queued before this one are done
            java.util.concurrent.atomic.AtomicBoolean checked = new java.util.concurrent.atomic.AtomicBoolean();
            // SERIAL_EXECUTOR runs one task at a time in the order given, so the flag is set only
            // after every task queued ahead of it.
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
            TestHost.await(checked::get);
            TestHost.await(() -> true);
            // Even for a paid member, the buy click on the failed page queued nothing.
            assertNull(shadowOf(buy).getNextStartedActivity());
        } finally {
            member.addProperty("paid", "0");
        }

        EventDetailActivity past = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(TestHost.context(), EventDetailActivity.class).putExtra("EVENT_ID", "999")).setup().get();
        TestHost.await(() -> past.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The articles button on a failed past-event page queues nothing either.
        click(past, R.id.btn_articles);
        assertNull(shadowOf(past).getNextStartedActivity());
    }

    /**
     * Measures and lays out the list at exactly 480 by 4000 pixels so its rows are bound; without
     * a layout pass, findViewHolderForAdapterPosition returns null. A row beyond that height stays
     * null and makes this throw.
     */
    private static View formRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void ticketFlowReachesThePaymentPage() {
        // Member 101, with name, e-mail and promotion saved as preferences; the e-mail check below
        // shows the forms take these values.
        TestHost.storeMember("101", false);
        Config.savePre(TestHost.context(), "Karim", "firstName");
        Config.savePre(TestHost.context(), "Haddad", "lastName");
        Config.savePre(TestHost.context(), "karim.haddad@example.com", "email");
        Config.savePre(TestHost.context(), "2010", "promotionId");
        BuyTicketEventActivity event = openEvent("201");
        // Event 201 lists three prices.
        assertEquals(3, ((LinearLayout) event.findViewById(R.id.priceList)).getChildCount());
        click(event, R.id.btn_buy_ticket);
        TestHost.await(() -> shadowOf(event).peekNextStartedActivity() != null);
        TicketActivity_Two picker = TestHost.openNext(event);

        // none chosen is refused
        click(picker, R.id.nextBtn);
        assertNull(shadowOf(picker).getNextStartedActivity());
        ((Spinner) picker.findViewById(0)).setSelection(2);
        ((Spinner) picker.findViewById(2)).setSelection(1);
        // Selections 2 and 1 on the spinners with ids 0 and 2 make three tickets, the three forms
        // counted below. The total is awaited rather than read at once.
        TestHost.await(() -> ((TextView) picker.findViewById(R.id.totalTxt)).getText().toString().equals("USD 165"));
        click(picker, R.id.nextBtn);
        TicketsInfoActivity forms = TestHost.openNext(picker);

        // three prefilled forms and the buyer's row; a bad e-mail is refused
        RecyclerView rows = forms.findViewById(R.id.ticketsUserRecycler);
        // 4 is the three ticket forms plus the buyer's row.
        assertEquals(4, rows.getAdapter().getItemCount());
        // formRow lays the list out first; row 1 is a ticket form prefilled with the stored
        // e-mail.
        EditText email = formRow(rows, 1).findViewById(R.id.emailTxt);
        assertEquals("karim.haddad@example.com", email.getText().toString());
        email.setText("pas-une-adresse");
        click(forms, R.id.nextBtn);
        // An invalid e-mail keeps the forms from moving on.
        assertNull(shadowOf(forms).getNextStartedActivity());
        email.setText("nadia@example.com");
        ((EditText) formRow(rows, 1).findViewById(R.id.firstnameTxt)).setText("Nadia");
        // With a valid e-mail and a first name the forms pass and the review screen opens.
        click(forms, R.id.nextBtn);
        TicketsDisplayInfoActivity review = TestHost.openNext(forms);
        String json = review.getIntent().getStringExtra("jsonToSend");
        // The review receives the order as JSON. Passing json as the assertion message shows it
        // when the check fails.
        assertTrue(json, json.contains("\"eventTicketId\":301,\"amount\":2") && json.contains("\"firstName\":\"Nadia\""));

        ((EditText) review.findViewById(R.id.remarkTicketsInput)).setText("Table près de la scène");
        // The remark is entered before sending; the payment page opens as a WebActivity whose LINK
        // lies under the local server's pay path.
        click(review, R.id.nextBtn);
        TestHost.await(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent page = shadowOf(review).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("LINK"), page.getStringExtra("LINK").startsWith("http://127.0.0.1:18080/files/pay/"));

        // a class ticket for another class: the server's refusal is shown and nothing opens
        ((EditText) formRow(rows, 2).findViewById(R.id.promotionTxt)).setText("1998");
        click(forms, R.id.nextBtn);
        TicketsDisplayInfoActivity refused = TestHost.openNext(forms);
        click(refused, R.id.nextBtn);
        // The refusal shows as a dialog, no page is queued, and the message names promotion 2010.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("réservé à la promotion 2010"));
    }

    @Test
    public void pastEventListsItsArticlesAndAttendees() {
        // Member 105 views the past event 204.
        TestHost.storeMember("105", false);
        Intent intent = new Intent(TestHost.context(), EventDetailActivity.class).putExtra("EVENT_ID", "204");
        EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        TestHost.await(() -> ((TextView) event.findViewById(R.id.title)).length() > 0);

        click(event, R.id.btn_articles);
        ArticleEventActivity articles = TestHost.openNext(event);
        RecyclerView links = articles.findViewById(R.id.recycler_view);
        // Two article links; a click on the first row queues a page whose LINK is that article's
        // address.
        assertEquals(2, links.getAdapter().getItemCount());
        formRow(links, 0).performClick();
        Intent page = shadowOf(articles).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/files/articles/kermesse-presse.html", page.getStringExtra("LINK"));

        click(event, R.id.btn_list_attendees);
        ListAttendeesActivity attendees = TestHost.openNext(event);
        RecyclerView grid = attendees.findViewById(R.id.recycler_view);
        // The attendees arrive after the screen opens, so their count is awaited.
        TestHost.await(() -> count(grid) == 2);
    }

    @Test
    public void myTicketsShowTheTicketsQr() {
        TestHost.storeMember("101", false);
        TicketsHistoryActivity history = Robolectric.buildActivity(TicketsHistoryActivity.class).setup().get();
        // The history screen is ready once it holds two fragments, and the first one's list is
        // used.
        TestHost.await(() -> history.getSupportFragmentManager().getFragments().size() == 2);
        Fragment used = history.getSupportFragmentManager().getFragments().get(0);
        RecyclerView tickets = used.getView().findViewById(R.id.ticketsHistoryRecycler);
        assertEquals(1, tickets.getAdapter().getItemCount());
        formRow(tickets, 0).performClick();
        // openNext is given the fragment's activity, because the row click starts the details
        // screen from there.
        Activity details = TestHost.openNext(used.getActivity());
        LinearLayout rows = details.findViewById(R.id.ticketsLinInf);
        // The details hold one ticket row, and its click opens the screen with the ticket's code.
        TestHost.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Activity scanner = TestHost.openNext(details);
        assertEquals("KER-601-1", ((TextView) scanner.findViewById(R.id.txtUnicID)).getText().toString());
        assertEquals("Prénom: Karim", ((TextView) scanner.findViewById(R.id.txtFirstName)).getText().toString());
        android.widget.ImageView qr = scanner.findViewById(R.id.qr_img);
        // The QR counts as drawn once the ImageView holds a BitmapDrawable.
        TestHost.await(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertNotNull(qr.getDrawable());
    }
}
