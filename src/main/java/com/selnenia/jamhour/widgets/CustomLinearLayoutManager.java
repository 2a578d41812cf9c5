package com.selnenia.jamhour.widgets;

import android.content.Context;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for a list that sits inside another scrolling list or scroll view: it
 * doesn't scroll along its orientation itself, so it takes the height of all its items and moves
 * with the outer one. A list on its own scrolls as usual.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean mNested;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mNested = false;
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView || p instanceof NestedScrollView || p instanceof ScrollView) {
                mNested = true;
                break;
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return !mNested && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !mNested && super.canScrollHorizontally();
    }
}
