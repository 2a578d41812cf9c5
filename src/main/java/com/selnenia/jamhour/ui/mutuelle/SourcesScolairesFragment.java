/*
 * Displays the fragment_sources_scolaires layout as a static screen; the fragment inflates it on
 * each view creation and keeps no state or arguments.
 */
package com.selnenia.jamhour.ui.mutuelle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.R;

public class SourcesScolairesFragment extends Fragment {

    public static SourcesScolairesFragment newInstance() {
        return new SourcesScolairesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment manager; the cast fails
        // at runtime unless the layout's root is a NestedScrollView.
        NestedScrollView root = (NestedScrollView) inflater.inflate(R.layout.fragment_sources_scolaires, container, false);

        return root;
    }

}
