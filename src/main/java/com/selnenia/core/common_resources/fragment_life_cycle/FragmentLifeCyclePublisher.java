package com.selnenia.core.common_resources.fragment_life_cycle;

import android.util.Log;

/**
 * Published by BaseApplication; BaseActivity reports here each fragment that comes back on top.
 */
public class FragmentLifeCyclePublisher {

    private static final String TAG = "FragmentLifeCycle";

    public void notifyOnFragmentBackToStack(BaseFragment fragment) {
        Log.d(TAG, fragment.getClass().getName() + " back on top");
    }
}
