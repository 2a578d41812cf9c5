/*
 * Shows one category's news in a RecyclerView, or a no-data message when the list is empty.
 * newInstance stores the list in the argument bundle under "NEWS"; onCreateView inflates the
 * layout and binds both views, and onActivityCreated, which runs after it, reads the list back and
 * calls setRecyclerView. Tapping a row opens CarnetDeFamilleDetailsActivity with that item's ID as
 * the "NEWS_ID" extra.
 */
package com.selnenia.jamhour.ui.CarnetFamille;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ActualiteAdapter;
import com.selnenia.jamhour.data.entities.News;
import com.selnenia.jamhour.widgets.SimpleDividerItemDecorationGrey;

import java.util.ArrayList;

public class CarnetDetailsFragment extends Fragment {

    private TextView tvNoData;
    private RecyclerView mRecyclerView;

    /**
     * Passing the list through arguments rather than a field lets the framework hand it back when
     * the fragment is recreated.
     */
    public static CarnetDetailsFragment newInstance(ArrayList<News> newsList) {
        CarnetDetailsFragment mFragment = new CarnetDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("NEWS", newsList);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already bound mRecyclerView and tvNoData, and on the
        // "NEWS" argument set by newInstance.
        setRecyclerView(getArguments().getParcelableArrayList("NEWS"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_carnet_news, container, false);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        tvNoData = v.findViewById(R.id.tv_no_data);
        return v;
    }

    private void setRecyclerView(final ArrayList<News> list){

        // An empty list shows tvNoData and hides the RecyclerView instead of building an adapter.
        if (list.size() > 0) {
            ActualiteAdapter mAdapter = new ActualiteAdapter(getActivity(), list);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecorationGrey(getActivity()));
            mAdapter.setListener(new ActualiteAdapter.onItemListener() {

                @Override
                public void onClick(int position) {
                    Intent intent = new Intent(getActivity(),
                            CarnetDeFamilleDetailsActivity.class);
                    // position indexes the same list the adapter was built from, so tapping row 0
                    // opens list.get(0)'s ID.
                    intent.putExtra("NEWS_ID", list.get(position).getId());
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            tvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
