/*
 * Feeds each touch to a pinch detector and, unless a pinch is in progress, to a gesture detector;
 * both turn gestures into zoomTo and panBy calls on the base class. After each event it tells the
 * pager whether it may take over the touch.
 */
package com.selnenia.jamhour.widgets.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A zoomable picture for the full-screen gallery: pinch to zoom, double tap to zoom in or back,
 * drag to pan while zoomed. While zoomed it keeps the pager from taking the drag, so panning does
 * not turn the page.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final JazzyViewPager mPager;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapEnabled = true;

    public ImageViewTouch(Context context, JazzyViewPager pager) {
        super(context);
        mPager = pager;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    // Multiplies the current zoom by this step's factor around the fingers' focus
                    // point; zoomTo clamps the result, so 2.5 × 1.5 = 3.75 becomes MAX_ZOOM 3.
                    zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector go on to report scrolls and
                // double taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleTapEnabled) {
                    // Toggles: any zoom above 1 goes back to 1, otherwise to 2, centred on the
                    // tap.
                    zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to make the picture follow the finger.
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        mDoubleTapEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mPager != null) {
            // While zoomed, or with two fingers down, the pager may not intercept; at scale 1 with
            // one finger it can still swipe pages.
            mPager.requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
