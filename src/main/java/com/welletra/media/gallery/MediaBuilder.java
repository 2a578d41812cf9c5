/*
 * Collects settings through setters that each return the builder, so calls can be chained, and
 * passes them to the MediaHelper constructor in build().
 */
package com.welletra.media.gallery;

import android.content.Context;

/**
 * Sets up a MediaHelper: request code, gallery selection and camera.
 */
public class MediaBuilder {
    private final Context context;
    /**
     * Used when setRequestCode is never called.
     */
    private int requestCode = 10;
    private boolean isSingleSelect;
    private boolean isTakePicture;

    public MediaBuilder(Context context) {
        this.context = context;
    }

    public MediaBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaBuilder setSingleSelection() {
        this.isSingleSelect = true;
        return this;
    }

    public MediaBuilder takePicture() {
        this.isTakePicture = true;
        return this;
    }

    public MediaHelper build() {
        // The third, sixth and seventh arguments are fixed here and can't be set through this
        // builder.
        return new MediaHelper(context, requestCode, false, isSingleSelect, isTakePicture, 0, 0);
    }
}
