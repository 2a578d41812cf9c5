/*
 * Reads the orientation tag from the photo file's EXIF data and, when it records a turn of 90, 180
 * or 270 degrees, returns a new bitmap rotated by that much. Any other tag value, or a file that
 * can't be read, gives back the bitmap passed in.
 */
package com.welletra.media.gallery;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a photo upright by the orientation its file's EXIF data records.
 */
public class CameraUtils {

    public static Bitmap correctRotation(String filePath, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With a 90 or 270 degree turn, a 4000 by 3000 source comes out 3000 by 4000; the last
        // argument turns on filtering while the pixels are resampled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
