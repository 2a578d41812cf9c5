package com.selnenia.core.common_resources.fragment_life_cycle;

import androidx.fragment.app.Fragment;

/**
 * A fragment that BaseActivity tells when it comes back on top of the back stack.
 */
public class BaseFragment extends Fragment {

    /**
     * Called by BaseActivity when the back stack changes and this fragment is the top one.
     */
    public void onFragmentBackToTop() {
    }
}
