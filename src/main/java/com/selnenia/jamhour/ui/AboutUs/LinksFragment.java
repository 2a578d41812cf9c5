/*
 * Shows a vertical list of links handed in at creation and opens the tapped link in WebActivity.
 * newInstance stores the list in the argument bundle under "DATA". onCreateView builds and returns
 * the RecyclerView. onActivityCreated then reads the list back and attaches the adapter. The
 * fragment lifecycle runs onCreateView before onActivityCreated, so mRecyclerView is already set
 * when the adapter is attached.
 */
package com.selnenia.jamhour.ui.AboutUs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.LinkAdapter;
import com.selnenia.jamhour.data.entities.AboutUsLink;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;
import com.selnenia.jamhour.widgets.WebActivity;

import java.util.ArrayList;

public class LinksFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LinkAdapter mAdapter;

    public LinksFragment() {
    }

    /**
     * Passing the list through arguments lets the system re-create the fragment with the same
     * data; the key "DATA" must match the one read in onActivityCreated.
     */
    public static LinksFragment newInstance(ArrayList<AboutUsLink> data) {
        LinksFragment fragment = new LinksFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click listener indexes this same list by position, so adapter positions map straight
        // to entries here.
        final ArrayList<AboutUsLink> links = getArguments().getParcelableArrayList("DATA");

        mAdapter = new LinkAdapter(getActivity(), links);
        mAdapter.setListener(new LinkAdapter.onLinkClickedListener() {
            @Override
            public void onLinkClicked(int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("LINK", links.get(position).getLink());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_links, container, false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The decoration is added once per inflated view, because each call here creates a new
        // RecyclerView.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));

        return mRecyclerView;
    }
}
