/*
 * Covers the app's start in Robolectric: the splash gets a token from the stub server and opens
 * MainActivity on Home. It also checks logout, the sponsors page and a survey named by a push,
 * which only a paid member may open. launcher builds the intent the home screen sends, and start
 * follows the splash until it finishes and returns the screen it opened. Tests that skip the
 * splash save a token issued by the server store straight into preferences, and read state back
 * through Config.getPref.
 */
package com.selnenia.jamhour.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cocosw.bottomsheet.BottomSheet;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.SplashActivity;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.data.entities.Survey;
import com.selnenia.jamhour.ui.Sondage.SurveyDetailsActivity;
import com.selnenia.jamhour.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/** The start (splash, token, main screen) and Home, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The intent the launcher starts the app with. */
    private static Intent launcher() {
        // An explicit launcher intent, ACTION_MAIN with CATEGORY_LAUNCHER, aimed at
        // SplashActivity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(TestHost.context(), SplashActivity.class.getName());
    }

    /** The app as the launcher opens it, followed to the screen after the splash. */
    private static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // The splash finishes once it has started the next screen, so the wait must come before
        // that screen is taken.
        TestHost.await(splash::isFinishing);
        return TestHost.openNext(splash);
    }

    @Test
    public void startReachesHomeWithTheServersSlides() {
        MainActivity main = start();
        // A non-empty token proves the splash fetched and saved one.
        assertTrue(Config.getPref(main, Config.KEY_TOKEN).length() > 0);
        assertEquals(MainActivity.TAB_HOME, main.getmTabHost().getCurrentTab());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.pager);
        TestHost.await(() -> pager.getAdapter() != null);
        // One slide per row of the server's sliders table.
        assertEquals(TestHost.server().getStore().table("sliders").size(), pager.getAdapter().getCount());
    }

    /** Leaving the splash and coming back before its token is in opens the main screen once. */
    @Test
    public void aSplashResumedBeforeItsTokenOpensTheMainScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        // The splash goes through a full pause, stop, restart and resume before its token request
        // has been answered.
        splash.pause().stop().restart().start().resume();
        TestHost.await(() -> Config.getPref(TestHost.context(), Config.KEY_TOKEN).length() > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read finds nothing, so the token answer and the resume together started
        // MainActivity only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aStartWithAStoredTokenAsksForNone() {
        // The token is issued by the server's store so the server accepts it. The final check
        // shows the start kept it and did not replace it.
        String token = TestHost.server().getStore().issueToken();
        Config.savePre(TestHost.context(), token, Config.KEY_TOKEN);
        MainActivity main = start();
        assertNotNull(main);
        assertEquals(token, Config.getPref(main, Config.KEY_TOKEN));
    }

    @Test
    public void gatedTileWithNoMemberOpensLogin() {
        MainActivity main = start();
        // The layout_promotion tile is gated, and with no member stored it leads to LoginActivity.
        main.findViewById(R.id.layout_promotion).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logOutForgetsTheMemberAndTheTabsAskForALogin() {
        // Member 101 is stored so the logout has someone to forget.
        TestHost.storeMember("101", false);
        MainActivity main = start();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));

        assertEquals("", Config.getPref(main, Config.KEY_MEMBER_ID));
        Application app = main.getApplication();
        // The last broadcast's action is the member id itself.
        assertEquals("101", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        // With the member gone, the Cotisation tab must show the login bottom sheet again.
        main.getmTabHost().setCurrentTab(MainActivity.TAB_COTISATION);
        TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet);
    }

    /** Sponsors come only inside event details: the page gathers those of the upcoming events. */
    @Test
    public void sponsorsTileShowsTheUpcomingEventsSponsorsOnce() {
        // The sponsors page is built without the splash, so a server-issued token is saved first.
        Config.savePre(TestHost.context(), TestHost.server().getStore().issueToken(), Config.KEY_TOKEN);
        SponsorActivity sponsors = Robolectric.buildActivity(SponsorActivity.class).setup().get();
        RecyclerView grid = sponsors.findViewById(R.id.recycler_view);
        TestHost.await(() -> grid.getAdapter() != null);
        // The distinct sponsor ids in the store bound the grid: it may show fewer, but more
        // entries would mean some sponsor appears twice.
        Set<String> ids = new HashSet<>();
        for (JsonElement sponsor : TestHost.server().getStore().table("sponsors"))
            ids.add(sponsor.getAsJsonObject().get("sponsorID").getAsString());
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertTrue(grid.getAdapter().getItemCount() <= ids.size());
    }

    /**
     * A survey a push named, behind the Sondages tile's gate: with no member the login comes first, an
     * unpaid fee leads to the Cotisation tab (also when the app was left while the fee was checked), a
     * paid one opens the survey to be answered, also when the main screen is already open.
     */
    @Test
    public void aSurveyNamedByAPushOpensOnlyForAPaidMember() {
        Config.savePre(TestHost.context(), TestHost.server().getStore().issueToken(), Config.KEY_TOKEN);
        // The push's extra names survey 802, and the same tap intent is reused for each case.
        Intent tap = new Intent(TestHost.context(), MainActivity.class).putExtra("SondageID", "802");
        MainActivity nobody = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // With no member stored, the gate starts the login first.
        assertEquals(LoginActivity.class.getName(), shadowOf(nobody).getNextStartedActivity().getComponent().getClassName());

        TestHost.storeMember("102", false);
        MainActivity unpaid = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        TestHost.await(() -> unpaid.getmTabHost().getCurrentTab() == MainActivity.TAB_COTISATION);
        assertEquals(unpaid.getString(R.string.not_payed_cotisation), ShadowToast.getTextOfLatestToast());
        // Drains every intent the unpaid screen started and checks none opens the survey.
        for (Intent next = shadowOf(unpaid).getNextStartedActivity(); next != null; next = shadowOf(unpaid).getNextStartedActivity())
            assertNotEquals(SurveyDetailsActivity.class.getName(), next.getComponent().getClassName());
        // the app left while the check runs: the Cotisation tab is there on coming back
        CountDownLatch gate = TestHost.holdTasks();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, tap).setup();
        left.pause().saveInstanceState(new Bundle()).stop();
        int toasts = ShadowToast.shownToastCount();
        gate.countDown();
        // A new toast shows the check's answer was handled while the activity was stopped.
        TestHost.await(() -> ShadowToast.shownToastCount() > toasts);
        left.restart().start().resume();
        assertEquals(MainActivity.TAB_COTISATION, left.get().getmTabHost().getCurrentTab());

        // the test's own seed: member 101 has paid this year
        JsonObject member = TestHost.server().getStore().find("members", "memberId", "101");
        member.addProperty("paid", "1");
        try {
            TestHost.storeMember("101", true);
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, tap).setup();
            TestHost.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            Intent survey = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(SurveyDetailsActivity.class.getName(), survey.getComponent().getClassName());
            assertEquals("802", ((Survey) survey.getParcelableExtra("SURVEY")).getSurveyId());

            // newIntent delivers a second push to the screen already open, and survey 801 opens
            // from it too.
            c.newIntent(new Intent(tap).putExtra("SondageID", "801"));
            TestHost.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            assertEquals("801", ((Survey) shadowOf(c.get()).getNextStartedActivity().getParcelableExtra("SURVEY")).getSurveyId());
        } finally {
            member.addProperty("paid", "0");
        }
    }
}
