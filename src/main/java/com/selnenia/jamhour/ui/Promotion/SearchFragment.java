/*
 * A search form for promotion members with four text fields. onCreateView builds the fields and
 * hooks up the button. onActivityCreated then attaches a LoadingView overlay to the host activity
 * and reads the promotion arguments. A click with at least one non-empty field starts an
 * asynchronous SearchPromotionMember task. While it runs the overlay is shown, and the results
 * either open PromotionSearchResultActivity or are reported as an error. Hiding the overlay
 * cancels a search that is still running.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.entities.PromotionDetails;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.SearchPromotionMember;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements View.OnClickListener, LoadingView.LoadingViewListener {

    private LinearLayout root;
    private EditText firstname, lastname, fatherName, promotion;
    private Button btnSearch;
    private Promotion mPromotion;
    private PromotionDetails mPromotionDetails;
    private SearchPromotionMember searchPromotionMember;
    private LoadingView mLoadingViewOverlay;


    public static SearchFragment newInstance(Promotion promotion, PromotionDetails promotionDetails) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putParcelable("PROMOTION", promotion);
        // The promotion and its details are stored as parcelables, and onActivityCreated reads
        // them back under the same keys.
        args.putParcelable("PROMOTION_DETAILS", promotionDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The overlay belongs to the host activity rather than to this fragment's view, so it
        // covers the whole screen. It stays hidden until a search starts.
        mLoadingViewOverlay = LoadingView.attachToActivity(getActivity());
        mLoadingViewOverlay.setLoadingViewListener(this);
        mLoadingViewOverlay.hide();

        mPromotion = getArguments().getParcelable("PROMOTION");
        mPromotionDetails = getArguments().getParcelable("PROMOTION_DETAILS");

        // onCreateView() has already run, so the promotion field exists. It is prefilled with the
        // promotion title only when details were passed, and the user can still edit it.
        if (mPromotionDetails != null) {
            promotion.setText(mPromotion.getPromotionTitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        root = (LinearLayout) rootView.findViewById(R.id.root);


        firstname = (EditText) rootView.findViewById(R.id.firstname);
        lastname = (EditText) rootView.findViewById(R.id.lastname);
        fatherName = (EditText) rootView.findViewById(R.id.fatherName);
        promotion = (EditText) rootView.findViewById(R.id.promotion);


        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // The search runs if any one field is non-empty, and a tap with all four empty
                // does nothing. The check uses untrimmed text, so a field holding only spaces
                // passes here but is sent as "" after the trim in search().
                if (!TextUtils.isEmpty(firstname.getText().toString()) ||
                        !TextUtils.isEmpty(lastname.getText().toString()) ||
                        !TextUtils.isEmpty(fatherName.getText().toString()) ||
                        !TextUtils.isEmpty(promotion.getText().toString())
                        ) {
                    search();
                }
                break;
        }
    }


    private void search() {
        // Only one search runs at a time, and taps made while a search is running are ignored.
        if (searchPromotionMember != null && searchPromotionMember.isRunning())
            return;

        searchPromotionMember = new SearchPromotionMember(getActivity());

        searchPromotionMember.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<MemberDetailsProfile>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();

                // The overlay is shown before the task's work begins, so it covers the form for
                // the whole search.
                mLoadingViewOverlay.show();
            }

            @Override
            public void onPostExecute(Response<ArrayList<MemberDetailsProfile>> details) {
                // The overlay comes down first, whatever the outcome.
                mLoadingViewOverlay.hide();
                // A non-empty list opens the results screen with the list under "list". An empty
                // list shows the response message in a snackbar. Null data shows the extra's
                // message as both a snackbar and a toast, and shows nothing if that message is
                // null.
                if (details.getData() != null) {
                    if (details.getData().size() > 0) {
                        Intent intent = new Intent(getActivity(), PromotionSearchResultActivity.class);
                        intent.putParcelableArrayListExtra("list", details.getData());
                        startActivity(intent);

                    } else {
                        setError(details.getMessage());
                    }
                } else {
                    if (details.getExtra() != null && details.getExtra().getMessage() != null) {
                        setError(details.getExtra().getMessage());
                        Toast.makeText(getActivity(), details.getExtra().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The trimmed values are passed in a fixed order: first name, last name, father name,
        // promotion.
        searchPromotionMember.executeAsync(firstname.getText().toString().trim(),
                lastname.getText().toString().trim(),
                fatherName.getText().toString().trim(),
                promotion.getText().toString().trim()
        );
    }


    private void setError(String msg) {
        // A short snackbar on the fragment's root layout, with no retry action, unlike the details
        // screen.
        Snackbar s = Snackbar.make(root,
                msg,
                Snackbar.LENGTH_SHORT);
        s.setActionTextColor(Color.RED);
        s.show();
    }

    @Override
    public void onLoadingViewShow(LoadingView view) {

    }

    @Override
    public void onLoadingViewHide(LoadingView view) {
        // Dismissing the overlay stops a search that is still running. The isRunning check skips
        // the cancel when no task exists or the task has already finished.
        if (searchPromotionMember != null && searchPromotionMember.isRunning()) {
            searchPromotionMember.cancelAsync();
        }
    }

    @Override
    public boolean onBackKeyPressed(LoadingView view) {
        return false;
    }
}
