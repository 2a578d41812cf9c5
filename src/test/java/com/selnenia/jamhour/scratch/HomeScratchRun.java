package com.selnenia.jamhour.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.SplashActivity;
import com.selnenia.jamhour.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScratchRun {
    Activity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.await(splash::isFinishing);
        return TestHost.openNext(splash);
    }

    @Test
    public void run() {
        TestHost.clearPrefs();
        Activity main = home();
        System.out.println("SCRATCH home " + main.getClass().getSimpleName());
        main.findViewById(R.id.layout_events).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("SCRATCH events tile -> " + next.getComponent().getShortClassName());

        TestHost.storeMember("101", false);
        main.findViewById(R.id.layout_emploi).performClick();
        TestHost.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        System.out.println("SCRATCH emploi tile unpaid -> " + next.getComponent().getShortClassName() + " PaidCotisation=" + next.getExtras());

        // test code only: member 101 paid in the server's store
        TestHost.server().getStore().find("members", "memberId", "101").addProperty("paid", "1");
        try {
            Activity main2 = home();
            main2.findViewById(R.id.layout_emploi).performClick();
            TestHost.await(() -> shadowOf(main2).peekNextStartedActivity() != null);
            next = shadowOf(main2).getNextStartedActivity();
            System.out.println("SCRATCH emploi tile paid -> " + next.getComponent().getShortClassName());
        } finally {
            TestHost.server().getStore().find("members", "memberId", "101").addProperty("paid", "0");
        }
    }
}
