package com.welletra.media.gallery;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gallery pick intents and the pictures a pick result points to.
 */
public class GalleryHelper {

    public Intent getSingleIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public Intent getMultipleIntent() {
        Intent intent = getSingleIntent();
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /**
     * The pictures of a pick result, in pick order: every ClipData item, or else the data uri.
     * A picture that can't be read is left out.
     */
    public ArrayList<Bitmap> getBitmapsFromActivityResult(Intent data, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++)
                uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (Uri uri : uris) {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in != null)
                    bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            if (bitmap != null)
                bitmaps.add(bitmap);
        }
        return bitmaps;
    }
}
