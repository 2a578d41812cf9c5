package com.selnenia.jamhour.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * A frame around one gallery page: holds the page as its only child and draws a thin outline
 * around it, so pages can be told apart while they move.
 */
public class OutlineContainer extends FrameLayout {

    private final Paint mOutlinePaint = new Paint();

    public OutlineContainer(Context context) {
        super(context);
        setWillNotDraw(false);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.WHITE);
        mOutlinePaint.setStrokeWidth(2f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(1f, 1f, getWidth() - 1f, getHeight() - 1f, mOutlinePaint);
    }
}
