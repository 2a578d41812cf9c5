/*
 * Drives the albums and survey screens through Robolectric against the stub server, then checks
 * both what the screens show and what the server's store holds afterwards. Tests open real
 * activities, use TestHost.await to wait for lists to fill, tap rows through the Rows helpers and
 * follow started activities with TestHost.openNext. Before each test, preferences are cleared and
 * a token is fetched; a member is stored only where a test needs one. Tests that add rows to the
 * shared store remove them in a finally block, so later tests see the seed.
 */
package com.selnenia.jamhour.ui.Albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.Rows;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.ui.Sondage.LatestSurveyFragment;
import com.selnenia.jamhour.ui.Sondage.PreviousSurveryFragment;
import com.selnenia.jamhour.ui.Sondage.SurveyActivity;
import com.selnenia.jamhour.ui.Sondage.SurveyDetailsActivity;
import com.selnenia.jamhour.ui.main.AlbumsFragment;
import com.selnenia.jamhour.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The Albums tab, an album, the viewer, a photo upload, and surveys, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsSurveysTest {

    @Before
    public void setUp() throws Exception {
        // Clearing first ensures no member id survives from another test; the login-prompt test
        // relies on that.
        TestHost.clearPrefs();
        Rows.fetchToken();
    }

    private static JsonObject row(String table, String key, String value) {
        // Looks up one row of a named table in the stub server's store by key and value.
        return TestHost.server().getStore().find(table, key, value);
    }

    @Test
    public void albumsTabAsksForALoginWithNoMemberStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the albums tab, as the fragment looked up below shows.
        main.getmTabHost().setCurrentTab(1);
        // With no member stored, opening the tab shows a BottomSheet dialog asking for a login; it
        // appears asynchronously, so the test waits for it.
        TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void albumItsPhotosTheViewerAndAnUpload() throws Exception {
        // Member 104 is stored so the tab loads albums instead of asking for a login, and the
        // upload is credited to this member, as asserted below.
        TestHost.storeMember("104", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getmTabHost().setCurrentTab(1);
        TestHost.await(() -> Rows.fragment(main, AlbumsFragment.class) != null
                && Rows.count(Rows.fragment(main, AlbumsFragment.class).getView().findViewById(R.id.recycler_view)) == 3);
        View albums = Rows.fragment(main, AlbumsFragment.class).getView().findViewById(R.id.recycler_view);
        Rows.tap(albums, Rows.find(albums, R.id.title, "Kermesse 2024"), 0);
        AlbumActivity album = TestHost.openNext(main);
        assertEquals("Kermesse 2024", album.getSupportActionBar().getTitle().toString());

        ImagesFragment images = Rows.fragment(album, ImagesFragment.class);
        View grid = images.getView().findViewById(R.id.recycler_view);
        TestHost.await(() -> Rows.count(grid) == 2);
        // Tapping the second photo (position 1) should open the viewer on that page, shown as 2/2.
        Rows.tap(grid, 1, 0);
        ImageActivity viewer = TestHost.openNext(album);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.position)).getText().toString());
        // Previous moves the pager back one page, to 0.
        viewer.findViewById(R.id.previous).performClick();
        assertEquals(0, pager.getCurrentItem());

        // upload: the picker opens, its photo is confirmed and the server keeps it in the album
        images.getView().findViewById(R.id.btnUpload).performClick();
        // peek leaves the started intent in place; the same intent is handed back with
        // receiveResult.
        Intent picker = shadowOf(album).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A real 40x30 PNG in the cache directory serves as the picked photo, because the screen
        // reads it through a file Uri.
        File photo = new File(TestHost.context().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returning the picker result opens a confirmation dialog; its positive button starts the
        // upload.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((Button) confirm.findViewById(R.id.positive)).performClick();
        // The album row in the store holding the two photos seen above; a successful upload makes
        // it three.
        JsonArray photos = row("albums", "albumID", "402").getAsJsonArray("photos");
        // The upload runs asynchronously, so the test polls the store's photo array until the
        // third entry appears.
        TestHost.await(() -> photos.size() == 3);
        JsonObject added = photos.get(2).getAsJsonObject();
        try {
            assertEquals("104", added.get("memberId").getAsString());
            // Fetching photoPath checks that the stored file is actually served with a non-empty
            // body, not only recorded.
            java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(added.get("photoPath").getAsString()).openConnection();
            assertEquals(200, get.getResponseCode());
            assertTrue(get.getInputStream().readAllBytes().length > 0);
        } finally {
            // Removing the added photo in finally keeps the album at its seeded two photos even if
            // an assertion fails.
            photos.remove(2);
        }
    }

    @Test
    public void answeringASurveyStoresItAndThenShowsItAnswered() {
        TestHost.storeMember("105", true);
        JsonArray stored = TestHost.server().getStore().table("surveyAnswers");
        // The size before the test, so the finally block can trim exactly the answers this test
        // adds.
        int before = stored.size();
        try {
            SurveyActivity surveys = Robolectric.buildActivity(SurveyActivity.class).setup().get();
            LatestSurveyFragment latest = Rows.fragment(surveys, LatestSurveyFragment.class);
            View list = latest.getView().findViewById(R.id.recycler_view);
            TestHost.await(() -> Rows.count(list) == 2);
            // Rows are found by title, not position, so the order of the two open surveys does not
            // matter.
            Rows.tap(list, Rows.find(list, R.id.title, "Date du prochain dîner"), 0);
            SurveyDetailsActivity survey = TestHost.openNext(surveys);
            View questions = survey.findViewById(R.id.recycler_view);
            assertEquals(3, Rows.count(questions));   // two questions and the vote button

            inner(questions, 0, 1).performClick();   // Juin
            inner(questions, 1, 0).performClick();   // Oui
            // The vote button sits in the last row (index 2); the test takes the screen finishing
            // as the sign the vote was sent.
            Rows.tap(questions, 2, R.id.vote);
            TestHost.await(survey::isFinishing);
            // One stored answer per question, two in all.
            assertEquals(before + 2, stored.size());

            // opened again, the member's answers show under their questions and the vote is off
            SurveyActivity again = Robolectric.buildActivity(SurveyActivity.class).setup().get();
            View list2 = Rows.fragment(again, LatestSurveyFragment.class).getView().findViewById(R.id.recycler_view);
            TestHost.await(() -> Rows.count(list2) == 2);
            Rows.tap(list2, Rows.find(list2, R.id.title, "Date du prochain dîner"), 0);
            SurveyDetailsActivity answered = TestHost.openNext(again);
            View q2 = answered.findViewById(R.id.recycler_view);
            // The answers this member chose, the second for the first question and the first for
            // the second, show checked, and the inputs are disabled.
            assertTrue(inner(q2, 0, 1).isChecked());
            assertFalse(inner(q2, 0, 0).isChecked());
            assertTrue(inner(q2, 1, 0).isChecked());
            assertFalse(inner(q2, 1, 0).isEnabled());
            assertFalse(Rows.row(q2, 2).findViewById(R.id.vote).isEnabled());
        } finally {
            // Trims from the end down to the recorded size, undoing the added answers even after a
            // failure.
            while (stored.size() > before)
                stored.remove(stored.size() - 1);
        }
    }

    @Test
    public void partlyAnsweredSurveyShowsEachAnswerUnderItsOwnQuestion() {
        // in the seed, member 104 answered the first of survey 801's two questions only
        TestHost.storeMember("104", true);
        SurveyActivity surveys = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        View list = Rows.fragment(surveys, LatestSurveyFragment.class).getView().findViewById(R.id.recycler_view);
        TestHost.await(() -> Rows.count(list) == 2);
        Rows.tap(list, Rows.find(list, R.id.title, "Date du prochain dîner"), 0);
        SurveyDetailsActivity survey = TestHost.openNext(surveys);
        View questions = survey.findViewById(R.id.recycler_view);
        assertTrue(inner(questions, 0, 0).isChecked());       // Mai, his answer to the first question
        assertFalse(inner(questions, 1, 0).isChecked());      // nothing saved for the second
        assertFalse(inner(questions, 1, 1).isChecked());
        // The vote is off here even though the second question has no saved answer.
        assertFalse(Rows.row(questions, 2).findViewById(R.id.vote).isEnabled());
    }

    @Test
    public void closedSurveyShowsItsResults() {
        TestHost.storeMember("105", true);
        SurveyActivity surveys = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        ((ViewPager) surveys.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the closed surveys; the fragment is looked up after switching
        // to it.
        PreviousSurveryFragment previous = Rows.fragment(surveys, PreviousSurveryFragment.class);
        View list = previous.getView().findViewById(R.id.recycler_view);
        TestHost.await(() -> Rows.count(list) == 1);
        Rows.tap(list, 0, 0);
        SurveyDetailsActivity results = TestHost.openNext(surveys);
        View answers = Rows.row(results.findViewById(R.id.recycler_view), 0).findViewById(R.id.innerRecyclerView);
        // 3 answers: two "Beaucoup", one "Moyennement"
        assertEquals("Beaucoup", Rows.text(answers, 0, R.id.answer));
        // 2 of 3 votes is 66.7 percent, shown as 67, and 1 of 3 is 33; non-digits such as a
        // percent sign are stripped before comparing.
        assertEquals("67", Rows.text(answers, 0, R.id.percentage).replaceAll("[^0-9]", ""));
        assertEquals("33", Rows.text(answers, 1, R.id.percentage).replaceAll("[^0-9]", ""));
    }

    /** The answer's radio button of a question row. */
    private static RadioButton inner(View questions, int question, int answer) {
        // Walks two nested lists: the question's row in the outer list, then the answer's row in
        // that row's inner list, which holds the radio button.
        View innerList = Rows.row(questions, question).findViewById(R.id.innerRecyclerView);
        return (RadioButton) Rows.row(innerList, answer).findViewById(R.id.radio);
    }
}
