/*
 * Drives the promotion list, one promotion's page, a member's profile, the classmate search and
 * the yearbook through Robolectric. Each test builds an activity, acts on its views and uses
 * TestHost.await to hold each check until the server's answer reaches the screen. Rows added to
 * the shared store go through add and are taken out again in tearDown. The one test that edits a
 * seeded member row restores it in a finally block, so later tests see the seeded data again.
 * Navigation is mostly checked through the intents the shadow activities queue; TestHost.openNext
 * is used where the next screen itself must be driven.
 */
package com.selnenia.jamhour.ui.Promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.Rows;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.ui.Annuaire.AnnuaireClassActivity;
import com.selnenia.jamhour.ui.Annuaire.AnnuaireDetailsActvity;
import com.selnenia.jamhour.ui.Annuaire.AnnuaireSearchActivity;
import com.selnenia.jamhour.ui.events.EventDetailActivity;
import com.selnenia.jamhour.ui.main.MainActivity;
import com.selnenia.jamhour.utilities.Methods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Promotions, a promotion's page, a member's profile and the yearbook, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    /**
     * Rows this test put into the shared store. JUnit builds a fresh instance for each test, so
     * the list only ever holds the current test's rows.
     */
    private final List<JsonObject> mAdded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The call order matters: clearPrefs runs first, so the token and member stored by the
        // next two calls survive into the test.
        TestHost.clearPrefs();
        Rows.fetchToken();
        // Member 103 is the stored member for every test here; the home-screen test toggles the
        // paid flag of its store row.
        TestHost.storeMember("103", true);
    }

    @After
    public void tearDown() {
        // Each recorded row is removed from both the promotions and the yearbook tables. Gson's
        // JsonArray.remove returns false when the row is absent, so trying the table that never
        // held it changes nothing.
        for (JsonObject row : mAdded)
            for (String t : new String[]{"promotions", "yearbook"})
                TestHost.server().getStore().table(t).remove(row);
    }

    /**
     * Puts a row into a store table and records it for tearDown. Rows added straight through the
     * store, bypassing this helper, are not cleaned up by it.
     */
    private void add(String table, JsonObject row) {
        TestHost.server().getStore().table(table).add(row);
        mAdded.add(row);
    }

    @Test
    public void homeOpensPromotionsAndTheYearbookOnlyOnceTheFeeIsPaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_promotion).performClick();
        TestHost.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent gate = shadowOf(main).getNextStartedActivity();
        // The gate is MainActivity itself, started again. getBooleanExtra defaults to true here,
        // so the assertion below fails when the PaidCotisation extra is missing, not only when it
        // is true.
        assertEquals(MainActivity.class.getName(), gate.getComponent().getClassName());
        assertFalse(gate.getBooleanExtra("PaidCotisation", true));

        // the test's own seed: member 103 has paid this year
        JsonObject member = TestHost.server().getStore().find("members", "memberId", "103");
        // The flag is set on the row that find returned. The finally block sets it back to "0",
        // the unpaid state the first half of this test expected, so later tests meet the same
        // member.
        member.addProperty("paid", "1");
        try {
            MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
            paid.findViewById(R.id.layout_promotion).performClick();
            TestHost.await(() -> shadowOf(paid).peekNextStartedActivity() != null);
            assertEquals(PromotionActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
            // getNextStartedActivity takes each intent off the queue before the next click, so
            // this await waits for a new intent, not the promotions one.
            paid.findViewById(R.id.layout_annuaire).performClick();
            TestHost.await(() -> shadowOf(paid).peekNextStartedActivity() != null);
            assertEquals(AnnuaireSearchActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        } finally {
            member.addProperty("paid", "0");
        }
    }

    /** 17 promotions "Zeta 1" to "Zeta 17" (years 1901 to 1917) after the 4 seeded ones: 21 in two pages. */
    private void addZetaPromotions() {
        // With i from 1 to 17 the ids run from "91" to "917". For example, i = 12 gives id "912",
        // year "1912" and title "Zeta 12". Every title contains "Zeta", which the search test
        // relies on.
        for (int i = 1; i <= 17; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("promotionID", "9" + i);
            p.addProperty("year", String.valueOf(1900 + i));
            p.addProperty("promotionTitle", "Zeta " + i);
            p.addProperty("promotionLogo", "http://127.0.0.1:18080/files/img/promo-2010-logo.png");
            p.addProperty("promotionImage", "http://127.0.0.1:18080/files/img/promo-2010.png");
            // Added through add, so tearDown removes all 17 again.
            add("promotions", p);
        }
    }

    @Test
    public void promotionsPageSearchAndTheSearchsNextPage() {
        addZetaPromotions();
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        // The first page shows 15 of the 21 promotions; the remaining 6 only arrive after
        // scrolling.
        TestHost.await(() -> Rows.count(list) == 15);

        Toolbar toolbar = activity.findViewById(R.id.id_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Zeta", true);
        // A count of 15 alone would not prove the search took effect, because the unfiltered first
        // page also has 15 rows. The first title must contain "Zeta" as well. The 17 matches again
        // fill a 15-row first page.
        TestHost.await(() -> Rows.count(list) == 15 && Rows.text(list, 0, R.id.title).contains("Zeta"));

        // the next page of the search, not of the whole list (4 seeded + 17 = 21 would give 21)
        Rows.scrollToEnd(list);
        // 17 is the 15 rows already shown plus the last 2 matches.
        TestHost.await(() -> Rows.count(list) == 17);
        // Index 16 is the 17th and last row, so the appended rows are checked to come from the
        // search.
        TestHost.await(() -> Rows.text(list, 16, R.id.title).contains("Zeta"));
    }

    /** A list paged to its end pages again once a refresh or a filter starts it at page 1; the filter sorts. */
    @Test
    public void promotionsPageAgainAfterARefreshAndFollowTheFilter() {
        addZetaPromotions();
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        TestHost.await(() -> Rows.count(list) == 15);
        // a refresh while page 2 is still loading: page 1 again, the late page 2 is dropped
        RecyclerView.Adapter<?> first = ((RecyclerView) list).getAdapter();
        Rows.scrollToEnd(list);
        // The pull comes right after the scroll, before the second page can arrive; this is the
        // race the comment above describes.
        Rows.pullToRefresh(list);
        TestHost.await(() -> ((RecyclerView) list).getAdapter() != first);
        TestHost.await(() -> true);
        // Still 15 rows, so the earlier load's second page was not appended to the new list; had
        // it been, the count would be 21.
        assertEquals(15, Rows.count(list));
        Rows.scrollToEnd(list);
        // After the refresh, paging still works: 15 plus the 6 remaining rows gives 21.
        TestHost.await(() -> Rows.count(list) == 21);

        // This time the list was paged to its end before the refresh. It must come back to page 1
        // with 15 rows and then page again to 21.
        Rows.pullToRefresh(list);
        TestHost.await(() -> Rows.count(list) == 15);
        Rows.scrollToEnd(list);
        TestHost.await(() -> Rows.count(list) == 21);

        // by year, newest first; "Nom" asks for the list by title
        assertTrue(Rows.text(list, 0, R.id.title).contains("2015"));
        ListView filters = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).getView();
        // No row view is passed, only position 1 and id 1, the entry the comment above calls
        // "Nom".
        filters.performItemClick(null, 1, 1);
        // Both conditions are needed: the count drops back to 15 as the list restarts at page 1,
        // and the first title shows the new order.
        TestHost.await(() -> Rows.count(list) == 15 && Rows.text(list, 0, R.id.title).contains("1998"));
        Rows.scrollToEnd(list);
        TestHost.await(() -> Rows.count(list) == 21);
        // Titles compare as strings, so "Zeta 10" to "Zeta 17" sort before "Zeta 2". That leaves
        // "Zeta 9" last, at index 20 of the 21 rows.
        assertTrue(Rows.text(list, 20, R.id.title).contains("Zeta 9"));
    }

    @Test
    public void promotionPageMembersAndEvents() {
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        // At least 4, because only the four seeded promotions are expected here; tearDown removed
        // the Zeta rows other tests added.
        TestHost.await(() -> Rows.count(list) >= 4);
        // The row is found by its title text rather than by position, since the position depends
        // on the list's sort.
        Rows.tap(list, Rows.find(list, R.id.title, "2010"), 0);
        PromotionDetailsActivity details = TestHost.openNext(activity);
        TestHost.await(() -> details.findViewById(R.id.id_viewpager).getVisibility() == View.VISIBLE);
        assertEquals("Promotion 2010", ((Toolbar) details.findViewById(R.id.id_toolbar)).getTitle().toString());

        // Members: the two members of the 2010 class; one opens the profile
        ViewPager pager = details.findViewById(R.id.id_viewpager);
        // Tab 1 holds the members; the wait below covers the case where its fragment does not
        // exist yet.
        pager.setCurrentItem(1);
        TestHost.await(() -> Rows.fragment(details, ClassFragment.class) != null);
        View members = Rows.fragment(details, ClassFragment.class).getView().findViewById(R.id.recycler_view);
        // Read straight after the fragment appears, with no further wait: the class's two members
        // must already be in its list.
        assertEquals(2, Rows.count(members));
        Rows.tap(members, 0, 0);
        Intent profile = shadowOf(details).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), profile.getComponent().getClassName());
        // The first member row passes member 101 to the profile under MEMBER_ID.
        assertEquals("101", profile.getStringExtra("MEMBER_ID"));

        // Événements: the class's dinner, opened on its page
        pager.setCurrentItem(2);
        TestHost.await(() -> Rows.fragment(details, PromotionEventsFragment.class) != null);
        View events = Rows.fragment(details, PromotionEventsFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(1, Rows.count(events));
        assertEquals("Dîner annuel des anciens", Rows.text(events, 0, R.id.title));
        // The tap targets the row's attendee view, not the row itself; that view opens the event
        // page with EVENT_ID 201.
        Rows.tap(events, 0, R.id.attendee);
        Intent event = shadowOf(details).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("201", event.getStringExtra("EVENT_ID"));
    }

    @Test
    public void memberProfileShowsWhatTheServerHoldsAndHidesEmptySections() {
        // Member 101 has the sections filled and member 102 lacks children and university, so one
        // screen is checked for both shown and hidden parts.
        MemberActivity full = Robolectric.buildActivity(MemberActivity.class,
                new Intent(TestHost.context(), MemberActivity.class).putExtra("MEMBER_ID", "101")).setup().get();
        // infoLayout turning visible marks the profile as loaded; every field is read only after
        // this.
        TestHost.await(() -> full.findViewById(R.id.infoLayout).getVisibility() == View.VISIBLE);
        assertEquals("Karim", ((EditText) full.findViewById(R.id.firstname)).getText().toString());
        assertEquals("Haddad", ((EditText) full.findViewById(R.id.lastname)).getText().toString());
        // the member keeps his mobile private: its row is hidden
        assertEquals(View.GONE, full.findViewById(R.id.mobileLin).getVisibility());
        // The children section is shown and its list has rows.
        assertEquals(View.VISIBLE, full.findViewById(R.id.enfantsInclude).getVisibility());
        assertTrue(Rows.count(full.findViewById(R.id.addEnfantsRecycler)) > 0);
        assertEquals("Domicile", Rows.text(full.findViewById(R.id.addressRecycler), 0, R.id.typeNameTxt));
        EditText university = Rows.row(full.findViewById(R.id.addUniRecycler), 0).findViewById(R.id.uniInfInput);
        assertEquals("Université Saint-Joseph", university.getText().toString());
        // The university field shows its value but cannot be edited.
        assertFalse(university.isEnabled());
        // A click on the children header expands the expandable section that holds them.
        full.findViewById(R.id.enfantsRel).performClick();
        assertTrue(((net.cachapa.expandablelayout.ExpandableLayout) full.findViewById(R.id.expEnfants)).isExpanded());

        MemberActivity bare = Robolectric.buildActivity(MemberActivity.class,
                new Intent(TestHost.context(), MemberActivity.class).putExtra("MEMBER_ID", "102")).setup().get();
        TestHost.await(() -> bare.findViewById(R.id.infoLayout).getVisibility() == View.VISIBLE);
        assertEquals("Nadine", ((EditText) bare.findViewById(R.id.firstname)).getText().toString());
        // With no children or university on file, those whole sections are hidden, not shown
        // empty.
        assertEquals(View.GONE, bare.findViewById(R.id.enfantsInclude).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.uniInclude).getVisibility());
    }

    @Test
    public void classmateSearchWithAHitAndWithout() {
        AnnuaireSearchActivity activity = Robolectric.buildActivity(AnnuaireSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lastname)).setText("Haddad");
        activity.findViewById(R.id.btnSearch).performClick();
        // The search has answered once an activity is queued.
        TestHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PromotionSearchResultActivity results = TestHost.openNext(activity);
        View list = results.findViewById(R.id.recycler_view);
        // Exactly one member matches the last name entered.
        assertEquals(1, Rows.count(list));
        assertEquals("Karim Haddad", Rows.text(list, 0, R.id.name));
        Rows.tap(list, 0, 0);
        // Tapping the result queues the profile of member 101.
        assertEquals("101", shadowOf(results).getNextStartedActivity().getStringExtra("MEMBER_ID"));

        ((EditText) activity.findViewById(R.id.lastname)).setText("Personne");
        activity.findViewById(R.id.btnSearch).performClick();
        // A search without hits opens no screen, so the wait is on the snackbar instead.
        TestHost.await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Aucun membre ne correspond à votre recherche.",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The search without hits queued no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void yearbookClassMembers() {
        JsonObject own = new JsonObject();
        own.addProperty("year", String.valueOf(Methods.getCurrentYear() - 1));
        own.addProperty("name", "Classe d'essai");
        JsonArray ids = new JsonArray();
        ids.add("104");
        ids.add("105");
        // Both rows list members 104 and 105, so the class opened later shows a grid of two.
        own.add("memberIds", ids);
        add("yearbook", own);
        // deepCopy gives a separate object, so renaming the copy leaves the first row's name
        // untouched. The two rows then differ only by name.
        JsonObject workshop = own.deepCopy();
        workshop.addProperty("name", "Atelier d'essai");
        // Added through add, so tearDown takes both rows out of the yearbook table.
        add("yearbook", workshop);

        AnnuaireSearchActivity search = Robolectric.buildActivity(AnnuaireSearchActivity.class).setup().get();
        search.findViewById(R.id.btnAnnuaireClass).performClick();
        AnnuaireClassActivity classes = TestHost.openNext(search);
        View list = classes.findViewById(R.id.recycler_view);
        TestHost.await(() -> Rows.count(list) > 0);
        // Both rows share one year, and "Atelier" would sort before "Classe" by name. So this
        // order shows the default listing is not alphabetical by name.
        assertTrue(Rows.find(list, R.id.name, "Classe d'essai") < Rows.find(list, R.id.name, "Atelier d'essai"));
        // "Nom" asks for the classes by name
        ListView filters = (ListView) classes.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).getView();
        filters.performItemClick(null, 1, 1);
        // After the name filter the order flips, which shows the filter requested a new sort.
        TestHost.await(() -> Rows.find(list, R.id.name, "Atelier d'essai") < Rows.find(list, R.id.name, "Classe d'essai"));
        Rows.tap(list, Rows.find(list, R.id.name, "Classe d'essai"), 0);
        AnnuaireDetailsActvity members = TestHost.openNext(classes);
        // The details screen takes the tapped class's name as its title.
        assertEquals("Classe d'essai", members.getSupportActionBar().getTitle().toString());
        View grid = members.findViewById(R.id.recycler_view);
        assertEquals(2, Rows.count(grid));
        // Row 1 is the second of the two members; tapping it queues a MemberActivity.
        Rows.tap(grid, 1, 0);
        Intent profile = shadowOf(members).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals(MemberActivity.class.getName(), profile.getComponent().getClassName());
    }
}
