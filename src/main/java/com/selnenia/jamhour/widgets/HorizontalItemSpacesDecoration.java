package com.selnenia.jamhour.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (in pixels) to the right of each item of a horizontal list, and to the
 * left of the first one.
 */
public class HorizontalItemSpacesDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public HorizontalItemSpacesDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpace;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mSpace;
        }
    }
}
