/*
 * Builds a LazyImage whose default and error icon attributes point to stock Android drawables,
 * then loads a PNG from the stub. The default icon shows at once, and the test waits until the
 * 64-pixel-wide picture has loaded. A path the stub lacks is then loaded, and the test waits for
 * the error icon.
 */
package com.obtalia.reloaded.ui.lazyimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpImageBuffer;
import com.selnenia.jamhour.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LazyImage shows its default icon, then the picture at a URL of the stub, or its error icon. */
@RunWith(RobolectricTestRunner.class)
public class LazyImageTest {

    @Test
    public void loadsAUrlWithDefaultAndErrorIcons() {
        TestHost.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LazyImage image = new LazyImage(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.default_icon, "@android:drawable/ic_menu_gallery")
                .addAttribute(R.attr.error_icon, "@android:drawable/ic_delete")
                .build());
        HttpImageBuffer buffer = new HttpImageBuffer(1, 2, null);

        image.loadBitmap(buffer, "http://127.0.0.1:" + TestHost.PORT + "/files/img/lazy.png");
        // This check runs right after loadBitmap, before the download can finish, so the default
        // icon is showing.
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(image.getDrawable()).getCreatedFromResId());
        TestHost.await(image::isLoaded);
        assertEquals(64, image.getLoadedBitmap().getWidth());

        image.loadBitmap(buffer, "http://127.0.0.1:" + TestHost.PORT + "/files/introuvable");
        // The icon changes asynchronously, so the test polls instead of asserting right away.
        TestHost.await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_delete);
    }
}
