package com.selnenia.jamhour.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTilesTmpTest {
    @Test
    public void all() {
        TestHost.startServer();
        Config.savePre(TestHost.context(), TestHost.server().getStore().issueToken(), "token");
        TestHost.storeMember("1", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        TestHost.await(() -> pager.getAdapter() != null);
        TestHost.await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent slide = shadowOf(main).getNextStartedActivity();
        System.out.println("SLIDE -> " + slide);
        TestHost.await(() -> pager.getChildCount() > 1);
        pager.getChildAt(1).performClick();
        System.out.println("SLIDE2 -> " + shadowOf(main).getNextStartedActivity());
    }

    private void tryOpen(Activity main, String name) {
        try {
            Activity a = TestHost.openNext(main);
            try { TestHost.await(() -> false); } catch (AssertionError e) { }
            System.out.println("OPEN " + name + " -> " + a.getClass().getSimpleName() + " ok");
        } catch (Throwable t) {
            System.out.println("OPEN " + name + " FAILED " + t);
            t.printStackTrace(System.out);
        }
    }
}
