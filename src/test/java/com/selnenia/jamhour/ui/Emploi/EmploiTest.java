/*
 * Drives the jobs screen, with its offers and demands tabs, and the two details screens through
 * Robolectric against the stub server, as member 101 with a token issued straight from the
 * server's store. Tests force a layout to read the list's titles, wait until these match the
 * expected ones, and act through spinners, tabs, the search view, menu items and dialogs. Tests
 * that add or delete rows in the store restore them at their end, so the seed's order and counts
 * hold for the other tests.
 */
package com.selnenia.jamhour.ui.Emploi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs (emploi) from their screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EmploiTest {

    /**
     * The screen and its job list are rebuilt for each test in setUp.
     */
    private EmploiActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestHost.clearPrefs();
        // Issues the token directly from the store instead of calling the server, and saves it
        // after clearPrefs so it survives.
        Config.savePre(TestHost.context(), TestHost.server().getStore().issueToken(), Config.KEY_TOKEN);
        TestHost.storeMember("101", true);
        // visible() attaches the window, so list items and the toolbar menu can be laid out and
        // found.
        activity = Robolectric.buildActivity(EmploiActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    private ArrayList<String> titles() {
        // A fixed 480x8000 layout gives the list room to bind every item, so
        // findViewHolderForAdapterPosition finds a holder for each position rather than only for
        // the rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        ArrayList<String> titles = new ArrayList<>();
        // A list with no adapter yet yields an empty title list, so awaitTitles keeps polling
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        return titles;
    }

    private void awaitTitles(String... expected) {
        // Order matters: the titles must equal the expected ones in the same sequence.
        TestHost.await(() -> titles().equals(java.util.Arrays.asList(expected)));
    }

    private void pickType(String type) {
        Spinner types = activity.findViewById(R.id.typeSpinner);
        // Selects by the spinner's label; a label that matches nothing leaves the selection
        // unchanged.
        for (int i = 0; i < types.getCount(); i++)
            if (types.getItemAtPosition(i).equals(type))
                types.setSelection(i);
    }

    @Test
    public void offersAndDemandsFilteredByTypeAndSearch() {
        awaitTitles("Professeur de mathématiques", "Développeur Android", "Stage en audit");
        pickType("Temporaire / stage");
        // Only the one internship offer matches this type filter.
        awaitTitles("Stage en audit");

        ((TabLayout) activity.findViewById(R.id.id_tabs)).getTabAt(1).select();
        // The demands tab keeps the type filter chosen on the offers tab, so only one demand shows
        // until the filter is reset to all types.
        awaitTitles("Cherche stage en marketing");
        pickType("Tous les types");
        awaitTitles("Cherche stage en marketing", "Ingénieure civile, poste à Paris");

        // the offers' search (by job type)
        ((TabLayout) activity.findViewById(R.id.id_tabs)).getTabAt(0).select();
        awaitTitles("Professeur de mathématiques", "Développeur Android", "Stage en audit");
        SearchView search = (SearchView) activity.getActionBarToolbar().getMenu().findItem(R.id.action_search).getActionView();
        // The query is matched against job type, not title: no offer title contains 'part', yet
        // one offer stays.
        search.setQuery("part", true);
        awaitTitles("Professeur de mathématiques");
    }

    @Test
    public void postedOfferListsAndOwnOneIsDeletedWithAReason() {
        awaitTitles("Professeur de mathématiques", "Développeur Android", "Stage en audit");
        // Calls the menu handler directly with a fake item instead of tapping the toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.jobTitle)).setText("Comptable junior");
        ((EditText) form.findViewById(R.id.jobEmployer)).setText("Fiduciaire du Levant");
        ((EditText) form.findViewById(R.id.jobLocation)).setText("Jounieh");
        ((EditText) form.findViewById(R.id.jobText)).setText("Premier emploi, formation assurée.");
        // No type is chosen in the form, so the stored offer gets the form's default, asserted
        // below as SORT_FULL_TIME.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.await(() -> titles().contains("Comptable junior"));
        JsonObject posted = null;
        for (com.google.gson.JsonElement e : TestHost.server().getStore().table("offers"))
            if (e.getAsJsonObject().get("title").getAsString().equals("Comptable junior"))
                posted = e.getAsJsonObject();
        assertEquals(Config.SORT_FULL_TIME, posted.get("type").getAsString());
        assertEquals("Fiduciaire du Levant", posted.get("employerName").getAsString());

        // the member's own offer offers Delete; it goes with a reason from the server's list
        int own = titles().indexOf("Développeur Android");
        // The same button reads Delete on the member's own offer; it is found through the title's
        // current position because the new offer shifts the list.
        Button delete = list.findViewHolderForAdapterPosition(own).itemView.findViewById(R.id.apply);
        assertEquals(activity.getString(R.string.Delete), delete.getText().toString());
        delete.performClick();
        // Waits for a dialog other than the post form, the reason prompt, to open.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != form);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) ask.findViewById(R.id.reasonSpinner)).setSelection(0);
        ((EditText) ask.findViewById(R.id.reasonInput)).setText("recrutement fait");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.await(() -> !titles().contains("Développeur Android"));
        JsonObject deleted = TestHost.server().getStore().find("offers", "id", "1001");
        // The stored reason joins the chosen list entry and the typed text with a space: entry 0
        // plus the typed words gives this string.
        assertEquals("Poste pourvu recrutement fait", deleted.get("deleteReason").getAsString());
        // test seed restored for the other tests
        deleted.addProperty("isDeleted", "0");
        TestHost.server().getStore().table("offers").remove(posted);
    }

    @Test
    public void editingOneOfTwoSameDateDemandsChangesTheOneShownAndKeepsItsType() {
        ((TabLayout) activity.findViewById(R.id.id_tabs)).getTabAt(1).select();
        awaitTitles("Cherche stage en marketing", "Ingénieure civile, poste à Paris");
        // Both demands are posted in one run, so they share a date; each pair holds the type label
        // and the title.
        String[][] posts = {{"part-time", "Cherche un poste de comptable"}, {"full-time", "Cherche un emploi à Jounieh"}};
        for (String[] post : posts) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
            AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
            Spinner type = form.findViewById(R.id.jobType);
            for (int i = 0; i < type.getCount(); i++)
                if (type.getItemAtPosition(i).equals(post[0]))
                    type.setSelection(i, false);
            ((EditText) form.findViewById(R.id.jobTitle)).setText(post[1]);
            ((EditText) form.findViewById(R.id.jobText)).setText("Disponible tout de suite.");
            form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for each post to appear before opening the next form, so getLatestDialog
            // cannot return the previous form.
            TestHost.await(() -> titles().contains(post[1]));
        }

        // The edit form prefills from one of the member's demands; the assertions show it took the
        // first one posted and kept its part-time type.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_demand));
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = edit.findViewById(R.id.jobTitle);
        assertEquals(posts[0][1], title.getText().toString());
        assertEquals("part-time", ((Spinner) edit.findViewById(R.id.jobType)).getSelectedItem());
        title.setText("Cherche un poste de comptable senior");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.await(() -> titles().contains("Cherche un poste de comptable senior"));

        // Collects member 101's demands in store order: the first is the edited one, the second is
        // left as posted.
        ArrayList<JsonObject> mine = new ArrayList<>();
        for (com.google.gson.JsonElement e : TestHost.server().getStore().table("demands"))
            if (e.getAsJsonObject().get("memberID").getAsString().equals("101"))
                mine.add(e.getAsJsonObject());
        assertEquals("Cherche un poste de comptable senior", mine.get(0).get("title").getAsString());
        assertEquals("part-time", mine.get(0).get("type").getAsString());
        assertEquals(posts[1][1], mine.get(1).get("title").getAsString());
        // test seed restored for the other tests
        for (JsonObject demand : mine)
            TestHost.server().getStore().table("demands").remove(demand);
    }

    @Test
    public void detailsOpenByJobId() {
        awaitTitles("Professeur de mathématiques", "Développeur Android", "Stage en audit");
        // Position 2 is the third seeded offer; on an offer that is not the member's own, this
        // button opens the details.
        Button readMore = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.apply);
        readMore.performClick();
        // getNextStartedActivity consumes the intent, which is then used to build the details
        // screen by hand, as the screen would have started it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1002", next.getStringExtra("jobId"));
        OfferDetailsActivity offer = Robolectric.buildActivity(OfferDetailsActivity.class, next).setup().get();
        // Details load asynchronously, so the test waits for a non-empty title before comparing.
        TestHost.await(() -> ((TextView) offer.findViewById(R.id.title)).length() > 0);
        assertEquals("Stage en audit", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        assertEquals("Saad & Associés", ((TextView) offer.findViewById(R.id.EmployerName)).getText().toString());

        // Started directly with only the jobId extra, without going through the list.
        Intent push = new Intent(TestHost.context(), DemandDetailsActivity.class).putExtra("jobId", "1101");
        DemandDetailsActivity demand = Robolectric.buildActivity(DemandDetailsActivity.class, push).setup().get();
        TestHost.await(() -> ((TextView) demand.findViewById(R.id.title)).length() > 0);
        assertEquals("Cherche stage en marketing", ((TextView) demand.findViewById(R.id.title)).getText().toString());
        // A demand has no employer, so that field stays hidden; its reference ends with the job
        // id.
        assertFalse(demand.findViewById(R.id.EmployerName).isShown());
        assertTrue(((TextView) demand.findViewById(R.id.ref)).getText().toString().endsWith("1101"));
    }
}
