/*
 * A WebView that asks its parents not to intercept its touch events, so gestures inside it reach
 * the page instead of being taken by an enclosing scrolling container.
 */
package com.selnenia.jamhour.ui.Actualite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {



    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tell the parent not to intercept touch events
        requestDisallowInterceptTouchEvent(true);
        // The event still goes through normal WebView handling, so taps and scrolling inside the
        // page keep working.
        return super.onTouchEvent(event);
    }
}
