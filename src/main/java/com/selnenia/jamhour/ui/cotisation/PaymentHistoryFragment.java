/*
 * Shows a member's payment history as a vertical list. newInstance stores a History list in the
 * arguments, onCreate reads it back, and onCreateView binds it to a RecyclerView through the
 * payment adapter with spacing between items. getMemberPaymentHistory runs an async task: a
 * successful result is copied into a field, while a failed status or a missing payload shows an
 * indefinite error snackbar.
 */
package com.selnenia.jamhour.ui.cotisation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.CotisationPaymentAdapter;
import com.selnenia.jamhour.data.entities.Cotisation;
import com.selnenia.jamhour.data.entities.History;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetMemberPaymentHistory;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class PaymentHistoryFragment extends Fragment {
    private ArrayList<Cotisation> list;
    private GetMemberPaymentHistory mGetMemberPaymentHistory;
    private RecyclerView mRecyclerView;
    private CotisationPaymentAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar progressBar;
    private RelativeLayout root;
    ArrayList<History> historyArrayList;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * ArrayList is Serializable, but each History element must be serializable too when the
     * arguments are saved.
     */
    public static PaymentHistoryFragment newInstance(ArrayList<History> historyArrayList) {
        PaymentHistoryFragment fragment = new PaymentHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("historyArrayList", historyArrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast is unchecked; without arguments, historyArrayList stays null and is handed
            // to the adapter as is.
            historyArrayList = (ArrayList<History>) getArguments().getSerializable("historyArrayList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_history, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        root = view.findViewById(R.id.root);

        progressBar = view.findViewById(R.id.progressBar);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(15));

        mAdapter = new CotisationPaymentAdapter(getActivity(), historyArrayList);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    private void getMemberPaymentHistory(String memberID) {
        // A call made while a request is still running is ignored rather than restarting it.
        if (mGetMemberPaymentHistory != null && mGetMemberPaymentHistory.isRunning()) {
            return;
        }
        mGetMemberPaymentHistory = new GetMemberPaymentHistory(getActivity());
        mGetMemberPaymentHistory.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Cotisation>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Response<ArrayList<Cotisation>> result) {
                // Hidden on every result, including a cancelled one.
                progressBar.setVisibility(View.GONE);
                // status 4: task cancelled, status 1: success
                if (result != null && result.getStatus() != 4) {
                    if (result.getStatus() == 1) {
                        if (result.getData() != null) {
                            // A new list replaces any earlier result instead of adding to it.
                            list = new ArrayList<>();
                            list.addAll(result.getData());
                        } else setError();
                    } else setError();
                }
            }
        });
        mGetMemberPaymentHistory.executeAsync(memberID);
    }

    private void setError() {
        // getResources() throws IllegalStateException when the fragment is detached, so a late
        // result after the screen is gone is silently ignored.
        try {
            Snackbar mSnackBar;
            mSnackBar = Snackbar.make(root,
                    getResources().getString(R.string.Error),
                    Snackbar.LENGTH_INDEFINITE);

            mSnackBar.setActionTextColor(Color.RED);
            mSnackBar.show();
        } catch (Exception ignored) {
        }
    }
}
