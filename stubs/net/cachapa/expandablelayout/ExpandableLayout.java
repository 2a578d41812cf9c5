package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for ExpandableLayout (net.cachapa:expandablelayout), which is served only for the old
 * support library. A FrameLayout whose height follows an expansion fraction: 0 when collapsed
 * (starts so), its children's full height when expanded, animated between the two. Only the
 * members the app calls.
 */
public class ExpandableLayout extends FrameLayout {

    private static final int DURATION = 300;

    private float mExpansion = 0f;
    private boolean mExpanded = false;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mExpansion, expanded ? 1f : 0f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mExpansion = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.round(getMeasuredHeight() * mExpansion);
        // Children stay laid out at full size; only this view's own height shrinks, so the part
        // below the fraction is clipped.
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
