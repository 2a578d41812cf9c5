package com.selnenia.jamhour;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: the stub server, then the app as the device starts it (SplashActivity, the
 * manifest's launcher, inside ApplicationContext, under Robolectric), and a print of the screen
 * that follows the splash: its title and the texts it shows.
 *
 * Run: mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false (or this main with the
 * test class path).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        TestHost.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(TestHost.context(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        TestHost.await(splash::isFinishing);
        Activity screen = TestHost.openNext(splash);
        ViewPager slider = screen.findViewById(R.id.pager);
        if (slider != null)
            TestHost.await(() -> slider.getAdapter() != null);

        StringBuilder out = new StringBuilder("\n==== ").append(screen.getClass().getSimpleName()).append(" ====\n");
        CharSequence title = screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                ? ((AppCompatActivity) screen).getSupportActionBar().getTitle() : screen.getTitle();
        out.append("Titre : ").append(title).append('\n');
        if (slider != null && slider.getAdapter() != null)
            out.append("Diaporama : ").append(slider.getAdapter().getCount()).append(" images du serveur\n");
        out.append("Textes affichés :\n");
        appendTexts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void appendTexts(View view, StringBuilder out) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                appendTexts(((ViewGroup) view).getChildAt(i), out);
    }
}
