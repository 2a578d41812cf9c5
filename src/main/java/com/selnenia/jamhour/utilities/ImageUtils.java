package com.selnenia.jamhour.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images picked from the gallery: their file path, a scaled-down bitmap for upload, Base64.
 */
public class ImageUtils {

    /** The longest side of a compressed image, in pixels. */
    private static final int MAX_SIDE = 1024;

    public static String getRealPathFromURI(Context context, Uri uri) {
        return Methods.getRealPathFromURI(context, uri);
    }

    public static String getRealPath(Activity activity, Uri uri) {
        return Methods.getRealPathFromURI(activity, uri);
    }

    /**
     * Decodes the image file scaled down by a power of two until its longest side is at most
     * MAX_SIDE; null when the file can't be decoded.
     */
    public static Bitmap compressImage(String filePath) {
        if (filePath == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** The bitmap as a JPEG, Base64-encoded; null for no bitmap. */
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
