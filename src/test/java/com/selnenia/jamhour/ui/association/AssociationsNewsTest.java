/*
 * Opens the association list, the news list and the family book through Robolectric, taps rows and
 * checks the screens and intents that follow. TestHost.await holds each check until the server's
 * answer has reached the views. Before each test only a token is stored, with no member. One test
 * adds a news row to the shared store and removes it in a finally block, so the other news test
 * still sees three items.
 */
package com.selnenia.jamhour.ui.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.Rows;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.ui.Actualite.ActualiteActivity;
import com.selnenia.jamhour.ui.Actualite.ActualiteDetailsActivity;
import com.selnenia.jamhour.ui.CarnetFamille.CarnetDeFamilleDetailsActivity;
import com.selnenia.jamhour.ui.CarnetFamille.CarnetDeFamilleTabActivity;
import com.selnenia.jamhour.ui.CarnetFamille.CarnetDetailsFragment;
import com.selnenia.jamhour.ui.events.EventDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Associations, news and the family book, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AssociationsNewsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.clearPrefs();
        // Unlike the promotion tests, no member is stored here, only a fresh token.
        Rows.fetchToken();
    }

    @Test
    public void associationPageWithItsLinksAndEvents() {
        AssociationActivity activity = Robolectric.buildActivity(AssociationActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        // Three associations are expected; the one to open is found by title, not by position.
        TestHost.await(() -> Rows.count(list) == 3);
        Rows.tap(list, Rows.find(list, R.id.title, "Amicale de Beyrouth"), 0);
        AssociationDetailsActivity details = TestHost.openNext(activity);
        // The view pager turns visible once the association has loaded, so its fragments are read
        // only after that.
        TestHost.await(() -> details.findViewById(R.id.id_viewpager).getVisibility() == View.VISIBLE);

        AssociationDescFragment desc = Rows.fragment(details, AssociationDescFragment.class);
        assertEquals("Amicale de Beyrouth", ((TextView) desc.getView().findViewById(R.id.title)).getText().toString());
        // The description's date view holds the association's place, country then city.
        assertEquals("Liban, Beyrouth", ((TextView) desc.getView().findViewById(R.id.date)).getText().toString());
        // a link only for Facebook: the other buttons are off
        assertTrue(desc.facebook.isEnabled());
        assertFalse(desc.twitter.isEnabled());
        desc.facebook.performClick();
        assertEquals("https://facebook.example.com/amicale", shadowOf(details).getNextStartedActivity().getDataString());

        // the Events tab has the association's three events, whichever answer came first
        ((ViewPager) details.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        // The fragment is read right after the tab switch, with no wait.
        View events = Rows.fragment(details, AssociationEventsFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(3, Rows.count(events));
        // The Kermesse row is found by title, and its attendee view, not the row, opens event 204.
        Rows.tap(events, Rows.find(events, R.id.title, "Kermesse"), R.id.attendee);
        Intent event = shadowOf(details).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("204", event.getStringExtra("EVENT_ID"));
    }

    @Test
    public void newsOfEachTypeOpensItsScreen() {
        ActualiteActivity activity = Robolectric.buildActivity(ActualiteActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        TestHost.await(() -> Rows.count(list) == 3);

        Rows.tap(list, Rows.find(list, R.id.title, "Nouveau bureau"), 0);
        ActualiteDetailsActivity news = TestHost.openNext(activity);
        // The news screen's root turns visible once the item has loaded.
        TestHost.await(() -> news.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        assertEquals("Nouveau bureau de l'amicale", ((TextView) news.findViewById(R.id.title)).getText().toString());

        // type 3 names an event: its page opens once the event is found
        Rows.tap(list, Rows.find(list, R.id.title, "Ouverture des inscriptions"), 0);
        // The tap itself queues nothing for this item, so the test waits for the intent.
        TestHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("201", event.getStringExtra("EVENT_ID"));

        // type 2 is a family-book item; the list holds none, so one is added to the server's news
        com.google.gson.JsonObject own = new com.google.gson.JsonObject();
        // A type 2 row with an empty categoryID; id 799 is what the family-book screen must
        // receive.
        own.addProperty("id", "799");
        own.addProperty("newsType", "2");
        own.addProperty("categoryID", "");
        own.addProperty("title", "Fiançailles d'essai");
        own.addProperty("data", "2099-01-01");
        // Added straight to the store without a helper, so the finally block below must remove it.
        TestHost.server().getStore().table("news").add(own);
        try {
            // A new ActualiteActivity is built because the first one already loaded its three
            // items; this one must show four.
            ActualiteActivity again = Robolectric.buildActivity(ActualiteActivity.class).setup().get();
            View list2 = again.findViewById(R.id.recycler_view);
            TestHost.await(() -> Rows.count(list2) == 4);
            Rows.tap(list2, Rows.find(list2, R.id.title, "Fiançailles"), 0);
            // Read right after the tap with no wait: unlike type 3, a family-book item queues its
            // screen at once.
            Intent family = shadowOf(again).getNextStartedActivity();
            assertEquals(CarnetDeFamilleDetailsActivity.class.getName(), family.getComponent().getClassName());
            assertEquals("799", family.getStringExtra("NEWS_ID"));
        } finally {
            TestHost.server().getStore().table("news").remove(own);
        }
    }

    @Test
    public void familyBookCategoriesAndAnItem() {
        CarnetDeFamilleTabActivity activity = Robolectric.buildActivity(CarnetDeFamilleTabActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.id_tabs);
        TestHost.await(() -> tabs.getVisibility() == View.VISIBLE);
        // Three category tabs; the first and third are checked by their titles.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Naissances", tabs.getTabAt(0).getText().toString());
        assertEquals("Décès", tabs.getTabAt(2).getText().toString());

        // The first CarnetDetailsFragment's list is read without waiting, once the tabs are
        // visible, and holds one item.
        View list = Rows.fragment(activity, CarnetDetailsFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(1, Rows.count(list));
        Rows.tap(list, 0, 0);
        CarnetDeFamilleDetailsActivity item = TestHost.openNext(activity);
        TestHost.await(() -> item.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        assertEquals("Naissance de Lucas Haddad", ((TextView) item.findViewById(R.id.title)).getText().toString());
    }
}
