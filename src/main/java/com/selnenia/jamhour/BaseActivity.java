/*
 * Wraps an activity layout in a vertical container with an inflated toolbar on top, which is
 * installed as the support action bar, and can place the layout in a ViewSwitcher behind a
 * LoadingView. showLoadingView and showContentView then flip between the two switcher children.
 * Plain setContentView(int) always takes the toolbar-and-loading path; the two-argument boolean
 * overload can bypass it.
 */
package com.selnenia.jamhour;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class BaseActivity extends BaseLogin {

    /**
     * Created only on the loading-view path; child 0 is the LoadingView and child 1 the content,
     * in the order of the addView calls.
     */
    private ViewSwitcher mViewSwitcher;
    protected View contentView;
    protected LoadingView loadingView;

    private Toolbar mActionBarToolbar;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, R.layout.default_tooblar, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLanguage() {
        return super.getLanguage();
    }

    public void setContentView(int layoutResID, int toolbarResId, boolean loadingView) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        mActionBarToolbar = (Toolbar) getLayoutInflater().inflate(toolbarResId, linearLayout, false);
        linearLayout.addView(mActionBarToolbar);
        if (loadingView) {
            mViewSwitcher = new ViewSwitcher(this);
            contentView = getLayoutInflater().inflate(layoutResID, mViewSwitcher, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mViewSwitcher.setLayoutParams(layoutParams);
            this.loadingView = new LoadingView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mViewSwitcher.addView(this.loadingView, params);
            mViewSwitcher.addView(contentView);
            linearLayout.addView(mViewSwitcher);
        } else {
            contentView = getLayoutInflater().inflate(layoutResID, linearLayout, false);
            linearLayout.addView(contentView);
        }
        // Uses the View overload, so this call does not re-enter the int override and recurse.
        setContentView(linearLayout);
        setSupportActionBar(mActionBarToolbar);
    }

    public void setContentView(int layoutResID, boolean loadingView) {
        if (loadingView) {
            this.setContentView(layoutResID);
        } else {
            // With false, the layout is set unwrapped, so no toolbar is inflated and mViewSwitcher
            // stays null; getActionBarToolbar() then looks the toolbar up by id.
            super.setContentView(layoutResID);
        }
    }

    public Toolbar getActionBarToolbar() {
        return getActionBarToolbar(R.id.id_toolbar);
    }

    /**
     * Looks the toolbar up lazily, only when none is cached; once a toolbar is found or inflated
     * it is reused, and the id argument has no effect after that.
     */
    public Toolbar getActionBarToolbar(int id) {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(id);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    /**
     * Requires the loading-view layout path; on any other path mViewSwitcher is null.
     */
    public void showLoadingView() {
        mViewSwitcher.setDisplayedChild(0);
    }

    public void showContentView() {
        mViewSwitcher.setDisplayedChild(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("CurrentActivity", getClass().getName());
    }

    protected BaseActivity getActivity() {
        return this;
    }

}
