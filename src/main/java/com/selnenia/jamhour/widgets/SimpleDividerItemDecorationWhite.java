/*
 * Reserves a strip below each item in getItemOffsets and paints it in onDraw, in the colour given
 * to the constructor; the grey subclass reuses this with another colour.
 */
package com.selnenia.jamhour.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel white line under each item of a vertical list.
 */
public class SimpleDividerItemDecorationWhite extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleDividerItemDecorationWhite(Context context) {
        this(context, Color.WHITE);
    }

    protected SimpleDividerItemDecorationWhite(Context context, int color) {
        mPaint.setColor(color);
        // The strip is one pixel per density unit, truncated, but never below 1: density 2.75
        // gives 2, density 0.75 gives 1.
        mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin, in the gap reserved by getItemOffsets, so
            // the line does not cover the item.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
