/*
 * Gets images from the gallery, from the camera, or from a chooser offering both, and hands them
 * back as bitmaps. getMedia stores the listener, clears the collected URIs and launches the intent
 * that handleMedias builds from the selection flags. The host activity or fragment must then pass
 * its activity result to onActivityResult, which turns the returned data into bitmaps and URIs and
 * gives the bitmaps to the listener. The URIs collected for the request stay readable through
 * getUris.
 */
package com.welletra.media.gallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

public class MediaHelper {
    /**
     * Used to reach the content resolver when gallery URIs are decoded, and also handed to
     * CameraHelper.
     */
    private final Context applicationContext;
    /**
     * Each getMedia call replaces this, so only the latest listener receives results.
     */
    private MyListener myListener;

    //our sets
    private String description = "Select or take a new Picture";
    private boolean isMultiSelect;
    private boolean isSingleSelect;
    private boolean isTakePicture;
    /**
     * The default of 10 is always overwritten by the constructor; results carrying any other code
     * are ignored.
     */
    private int requestCode = 10;
    private int aspectRationWidth;
    private int aspectRationHeight;

    //helpers
    GalleryHelper galleryHelper;
    CameraHelper cameraHelper;
    /**
     * Filled in onActivityResult and getBitmapsFromGallery, and cleared only by getMedia, so
     * results add up if onActivityResult runs more than once for one request.
     */
    private ArrayList<Uri> uris = new ArrayList<>();


    public interface MyListener {
        void onDataReturned(ArrayList<Bitmap> images);
    }

    /**
     * At least one of isMultiSelect, isSingleSelect or isTakePicture must be true, or handleMedias
     * throws a RuntimeException when getMedia is called.
     */
    protected
    MediaHelper(Context applicationContext, int requestCode, boolean isMultiSelect, boolean isSingleSelect, boolean isTakePicture, int aspectRationWidth, int aspectRationHeight) {
        this.applicationContext = applicationContext;
        this.requestCode = requestCode;
        this.isMultiSelect = isMultiSelect;
        this.isTakePicture = isTakePicture;
        this.aspectRationHeight = aspectRationHeight;
        this.aspectRationWidth = aspectRationWidth;
        this.isSingleSelect = isSingleSelect;

        galleryHelper = new GalleryHelper();
        cameraHelper = new CameraHelper(applicationContext);
    }


    /**
     * Clearing uris before the launch means getUris afterwards holds only this request's picks.
     */
    public void getMedia(Activity activity, MyListener myListener) {
        this.myListener = myListener;
        uris.clear();
        handleMedias(activity, null);
    }

    /**
     * The intent is started from the fragment, so the result arrives in the fragment's
     * onActivityResult, which has to forward it here.
     */
    public void getMedia(Fragment fragment, MyListener myListener) {
        this.myListener = myListener;
        uris.clear();
        handleMedias(null, fragment);
    }

    private void handleMedias(Activity activity, Fragment fragment) {
        // The camera intent needs an Activity, so one is taken from the fragment, while the launch
        // below still goes through the fragment.
        if (fragment != null) activity = fragment.getActivity();

        Intent intent = null;
        // Precedence: with the camera on, multi-select wins over single-select for the gallery
        // part; with it off, single-select wins. For example, all three flags true gives a chooser
        // over the multiple-pick intent plus the camera intent.
        if (isTakePicture) {
            Intent basicGalleryIntent = null;
            if (isMultiSelect) basicGalleryIntent = galleryHelper.getMultipleIntent();
            else if (isSingleSelect) basicGalleryIntent = galleryHelper.getSingleIntent();

            if (basicGalleryIntent != null) {
                intent = Intent.createChooser(basicGalleryIntent, description);
                // EXTRA_INITIAL_INTENTS puts the camera intent into the chooser as an extra option
                // beside the gallery targets.
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Intent[] { cameraHelper.getTakePhotoIntent(activity)});
            } else
                intent = Intent.createChooser(cameraHelper.getTakePhotoIntent(activity), description);
        }
        else if (isSingleSelect) intent = galleryHelper.getSingleIntent();
        else if (isMultiSelect) intent = galleryHelper.getMultipleIntent();
        else
            throw new RuntimeException("Media no selection, must choose at least one option (singleSelection ,multipleSelection or take picture)");

        //we have either the Intent chooser or just the intent, start it
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    private void onTakePhotoResponse(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not OK, returns without calling the
        // listener.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            // Gallery results are recognised by a data URI or clip data; otherwise, with the
            // camera enabled, the camera branch takes the result even when data is null.
            if ((isSingleSelect || isMultiSelect) && data != null && (data.getData() != null || data.getClipData() != null)) { //if we have chosen from gallery the result intent could be null
                bitmaps = galleryHelper.getBitmapsFromActivityResult(data, applicationContext);
                ClipData clip = data.getClipData();
                // Clip data carries multiple picks, so three chosen images add three URIs; a
                // single pick comes only through getData.
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                else uris.add(data.getData());
            }
            else if (isTakePicture) {
                String path = cameraHelper.getImageFilePath(); // null when no photo file could be made
                if (path != null) uris.add(Uri.parse(path)); // adding the URI from the camera photo
                Bitmap takenPhoto = cameraHelper.getTakenPhotoFromResult(data);
                // Rotation is corrected only when a file path exists; otherwise the bitmap is used
                // as returned.
                if (takenPhoto != null) bitmaps.add(path != null ? CameraUtils.correctRotation(path, takenPhoto) : takenPhoto);
            }

            // The list can be empty, for example when the camera gives no bitmap or when
            // gallery-only mode gets no data.
            if (myListener != null) myListener.onDataReturned(bitmaps);
        }
    }

    /**
     * The host must call this from its own onActivityResult, or no result ever reaches the
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onTakePhotoResponse(requestCode, resultCode, data);
    }

    private Bitmap[] chosenFromGallery(Intent result) {
        return getBitmapsFromGallery(result);
    }

    private Bitmap chosenFromCamera( Bitmap photo) {
        return scaleImage(photo);
    }

    private Activity getActivity() {
        return getActivity(applicationContext);
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found; a null or
     * non-wrapper context gives null.
     */
    private Activity getActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof ContextWrapper)
            if (context instanceof Activity)
                return (Activity) context;
            else
                return getActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }

    /**
     * Decodes each URI itself and also appends it to uris; with no clip data it returns a
     * one-element array built from getData.
     */
    private Bitmap[] getBitmapsFromGallery(Intent result) {
        Uri imageUri = result.getData();
        ClipData clipData = result.getClipData();
        if (clipData != null) { // multiple select
            ClipData.Item item;
            ClipData clip = result.getClipData();

            Bitmap[] bitmaps = new Bitmap[clip.getItemCount()];
            for (int i = 0; i < result.getClipData().getItemCount(); i++) {
                item = clip.getItemAt(i);
                Uri uri = item.getUri();
                //keep the uri and store its bitmap in the array
                uris.add(uri);
                bitmaps[i] = convertUriToBitmap(uri);
            }
            return bitmaps;
        } else return new Bitmap[]{convertUriToBitmap(imageUri)};

    }

    /**
     * An IOException is printed and gives null, so callers can receive null entries.
     */
    private Bitmap convertUriToBitmap(Uri imageUri) {
        Bitmap mBitmap = null;
        try {
            mBitmap = MediaStore.Images.Media.getBitmap(applicationContext.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * Returns the list itself, not a copy, so a later getMedia call clears what the caller holds.
     */
    public ArrayList<Uri> getUris() {
        return uris;
    }


    private Bitmap scaleImage(Bitmap photo) {
        return photo;
    }
}
