/*
 * XRecyclerView subclass that only adds the three standard constructors and overrides the
 * load-more toggle and load-more completion by passing both straight to the superclass, so it
 * behaves the same as XRecyclerView.
 */
package com.selnenia.jamhour.ui.events;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CustomXRecyclerView extends XRecyclerView {
    public CustomXRecyclerView(Context context) {
        super(context);
    }

    public CustomXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLoadingMoreEnabled(boolean enabled) {
        super.setLoadingMoreEnabled(enabled);
    }

    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
    }
}
