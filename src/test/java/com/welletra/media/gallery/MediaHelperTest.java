/*
 * Robolectric test that serves a 6×4 PNG through the shadow content resolver at a gallery URI and
 * asks MediaHelper for media. It checks that a chooser intent was started for result. It then
 * feeds back RESULT_OK with that URI and expects the callback to receive exactly one bitmap, 6
 * pixels wide.
 */
package com.welletra.media.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** MediaHelper, built as the register screen builds it, hands back the picture picked in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {

    @Test
    public void handsBackThePickedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The shadow resolver is given the PNG bytes for this URI, so reading the URI yields the
        // picture without a real media store.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        MediaHelper helper = new MediaBuilder(activity.getApplicationContext())
                .setRequestCode(111)
                .setSingleSelection()
                .takePicture()
                .build();
        List<Bitmap> returned = new ArrayList<>();
        helper.getMedia(activity, returned::addAll);

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result carries request code 111, the same code set on the builder, and the picked
        // URI as its data.
        helper.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(1, returned.size());
        // A width of 6 ties the returned bitmap to the registered 6×4 PNG.
        assertEquals(6, returned.get(0).getWidth());
    }
}
