package com.selnenia.jamhour.utilities;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height follows its width by a ratio (height / width) once one is set.
 */
public class CustomLinearLayout extends LinearLayout {

    private float mRatio;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width is the layout's own width, or the screen's width until the layout is measured.
     */
    public void setRatioBasedOnWidth(Activity activity, float ratio) {
        mRatio = ratio;
        int width = getWidth() > 0 ? getWidth() : Methods.getScreenWidth(activity);
        getLayoutParams().height = (int) (width * ratio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
