package com.selnenia.jamhour.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;

/**
 * Entry screen for status lists. It opens StatusTypeFragment with type 1 or 2 inside the parent
 * fragment's frame_root.
 */
public class StatusFragment extends BaseFragment {


    Button btnNew,btnOld;

    public static StatusFragment newInstance() {
        return new StatusFragment();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows type 2, the same as btnNew, as soon as the view exists, unless a status page is
        // already held for frame_root. The pages live in this fragment's own child manager, so
        // they come back in the new frame_root whenever this view is recreated.
        if (!(getChildFragmentManager().findFragmentById(R.id.frame_root) instanceof StatusTypeFragment)) {
            getChildFragmentManager().beginTransaction().add(R.id.frame_root, StatusTypeFragment.newIntance(2)).addToBackStack(StatusTypeFragment.class.getSimpleName()).commit();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = withLoadingView(inflater, R.layout.fragment_status);
        showContentView();
        btnNew = (Button) view.findViewById(R.id.btnNew);
        btnOld = (Button) view.findViewById(R.id.btnOld);

        btnOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add() puts a new fragment on the back stack each time, so Back returns to the
                // previous one.
                getChildFragmentManager().beginTransaction().add(R.id.frame_root, StatusTypeFragment.newIntance(1)).addToBackStack(StatusTypeFragment.class.getSimpleName()).commit();
            }
        });
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getChildFragmentManager().beginTransaction().add(R.id.frame_root, StatusTypeFragment.newIntance(2)).addToBackStack(StatusTypeFragment.class.getSimpleName()).commit();
            }
        });

        return view;
    }


}
