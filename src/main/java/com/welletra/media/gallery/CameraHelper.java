package com.welletra.media.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Camera intent that writes the photo into a file of the app, and the photo read back from it.
 */
public class CameraHelper {
    private final Context context;
    private String imageFilePath;

    public CameraHelper(Context context) {
        this.context = context;
    }

    /**
     * A new empty file is made for each intent; the camera writes the photo into it through the
     * app's FileProvider (the manifest's "fileprovider" authority).
     */
    public Intent getTakePhotoIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null)
                dir = context.getFilesDir();
            File photo = File.createTempFile("photo_", ".jpg", dir);
            imageFilePath = photo.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo));
        } catch (IOException e) {
            imageFilePath = null;
            e.printStackTrace();
        }
        return intent;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * The photo written into the file, or else the thumbnail a camera returns in the "data" extra;
     * null when there is neither.
     */
    public Bitmap getTakenPhotoFromResult(Intent data) {
        if (imageFilePath != null && new File(imageFilePath).length() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
            if (bitmap != null)
                return bitmap;
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap)
            return (Bitmap) data.getExtras().get("data");
        return null;
    }
}
