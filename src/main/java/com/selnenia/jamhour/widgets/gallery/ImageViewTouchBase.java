package com.selnenia.jamhour.widgets.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView drawn through two matrices: a base matrix that fits the picture to the view, and a
 * zoom matrix (scale and pan) applied on top of it. The zoom never goes below the base size and the
 * picture is kept centred or edge to edge.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The picture scaled, up or down, to fit the view. */
        FIT_TO_SCREEN
    }

    protected static final float MAX_ZOOM = 3f;

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /** Fitting to the screen is the one display type the gallery uses; the picture is placed again. */
    public void setDisplayType(DisplayType type) {
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    /** Fits the drawable to the view, centred, and drops any zoom. */
    protected void resetMatrix() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        float vw = getWidth(), vh = getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            float scale = Math.min(vw / dw, vh / dh);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /** The zoom over the base size: 1 when not zoomed. */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(1f, Math.min(MAX_ZOOM, scale));
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        center();
        setImageMatrix(getImageViewMatrix());
    }

    protected void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        center();
        setImageMatrix(getImageViewMatrix());
    }

    /** Keeps a picture smaller than the view centred, and a bigger one covering the view. */
    protected void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        mSuppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()),
                offset(rect.top, rect.bottom, getHeight()));
    }

    private static float offset(float start, float end, float size) {
        float length = end - start;
        if (length < size) {
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0f;
    }

    /** The drawable's bounds on screen, or null with no drawable. */
    protected RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }
}
