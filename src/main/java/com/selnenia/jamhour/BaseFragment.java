/*
 * Base fragment with an optional loading screen: a subclass builds a ViewSwitcher with
 * withLoadingView, returns it as its view, and toggles between the LoadingView (child 0) and its
 * content (child 1). Without an override, onCreateView returns an empty full-size FrameLayout.
 */
package com.selnenia.jamhour;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class BaseFragment extends Fragment {
    protected ViewSwitcher mViewSwitcher;
    protected View contentView;
    protected LoadingView loadingView;

    public ViewSwitcher withLoadingView(LayoutInflater inflater, int layoutId) {
        mViewSwitcher = new ViewSwitcher(inflater.getContext());
        mViewSwitcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflates with the switcher as parent only for layout params (attach false), then adds
        // the content after the LoadingView so that the indices match showLoadingView and
        // showContentView.
        contentView = inflater.inflate(layoutId, mViewSwitcher, false);
        loadingView = new LoadingView(inflater.getContext());
        mViewSwitcher.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewSwitcher.addView(contentView);
        return mViewSwitcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Valid only after withLoadingView has run, since mViewSwitcher is set nowhere else.
     */
    public void showLoadingView() {
        mViewSwitcher.setDisplayedChild(0);
    }

    public void showContentView() {
        mViewSwitcher.setDisplayedChild(1);
    }

    public BaseActivity getBaseActivity() {
        // Casts the host to this package's BaseActivity; any other host type throws
        // ClassCastException.
        return (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CurrentFragment", getClass().getName());
    }
}
