package com.selnenia.jamhour.widgets.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * A ViewPager with a page-change effect and an optional fade, that also remembers the object its
 * adapter made for each position so the adapter can find that page's view again.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        /** Pages slide side by side. */
        Standard,
        /** The current page slides away over the next one, which grows in place beneath it. */
        Stack
    }

    private static final float MIN_SCALE = 0.5f;

    private TransitionEffect mEffect = TransitionEffect.Standard;
    private boolean mFadeEnabled = false;
    private final HashMap<Integer, Object> mObjs = new HashMap<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reverse drawing order: the page on the left is drawn over the page on its right.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                animatePage(page, position);
            }
        });
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /** The child view showing the object stored for the position, or null. */
    public View findViewFromObject(int position) {
        Object obj = mObjs.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }

    /** position: 0 = the shown page, -1 one page to the left, 1 one page to the right. */
    private void animatePage(View page, float position) {
        float scale = 1f;
        float translation = 0f;
        if (mEffect == TransitionEffect.Stack && position > 0f && position < 1f) {
            translation = -position * page.getWidth();
            scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
        }
        page.setTranslationX(translation);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(mFadeEnabled && position > -1f && position < 1f ? 1f - Math.abs(position) : 1f);
    }
}
