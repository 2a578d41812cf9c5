/*
 * On an xxhdpi screen one sp is three pixels, so a size of 30 pixels applied again as sp would
 * become 90. The test sets the size in pixels, calls switchStyle with no styles set up, then calls
 * setupView, and expects the text size to stay at 30 pixels.
 */
package com.obtalia.reloaded.ui.loadingview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** LoadingView on a dense screen, where sp and pixels differ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class LoadingViewTest {

    @Test
    public void aSizeInPixelsKeepsWhenTheViewIsSetUpAgainAndASwitchWithNoStylesDoesNothing() {
        LoadingView view = new LoadingView(Robolectric.buildActivity(Activity.class).setup().get());
        // Relies on the layout: child 0 is a ViewGroup whose child 1 is the loading text.
        TextView loadingText = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
        view.setLoadingTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.switchStyle(1);
        view.setupView();
        assertEquals(30f, loadingText.getTextSize(), 0f);
    }
}
