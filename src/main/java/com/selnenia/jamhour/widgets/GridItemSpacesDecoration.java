package com.selnenia.jamhour.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves half the given space (in pixels) around each cell of a grid, so neighbouring cells are
 * the whole space apart.
 */
public class GridItemSpacesDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public GridItemSpacesDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = mSpace / 2;
        outRect.set(half, half, half, half);
    }
}
