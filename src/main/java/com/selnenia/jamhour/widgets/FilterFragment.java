/*
 * Shows a single-choice list of filters and keeps the selected index in FilterAdapter. setFilter
 * and onCreateView can come in either order: each builds or stores its part and calls showFilters
 * only once both the list view and the adapter exist. A tap on a new row updates the adapter's
 * index and then passes that Filter to the listener.
 */
package com.selnenia.jamhour.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.data.entities.Filter;

import java.util.ArrayList;

/**
 * The filter list of a screen's side drawer: one filter is selected at a time (at first the one
 * marked selected), and choosing another tells the listener.
 */
public class FilterFragment extends Fragment {

    private ListView mListView;
    private FilterAdapter mFilterAdapter;
    private onFilterChangedListener mFilterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row already selected is ignored, so the listener only hears of real
                // changes.
                if (position == mFilterAdapter.getSelected())
                    return;
                // Updated before the callback, so a listener that reads
                // getFilterAdapter().getSelected() sees the new index.
                mFilterAdapter.setSelected(position);
                if (mFilterListener != null)
                    mFilterListener.onFilterChanged(mFilterAdapter.getItem(position));
            }
        });
        if (mFilterAdapter != null)
            showFilters();
        return mListView;
    }

    public void setFilter(ArrayList<Filter> filters) {
        // A new adapter on each call; its selected index comes from the new list's own flags, not
        // from the previous selection.
        mFilterAdapter = new FilterAdapter(getActivity(), filters);
        if (mListView != null)
            showFilters();
    }

    public void setFilterListener(onFilterChangedListener listener) {
        mFilterListener = listener;
    }

    public FilterAdapter getFilterAdapter() {
        return mFilterAdapter;
    }

    private void showFilters() {
        mListView.setAdapter(mFilterAdapter);
        mListView.setItemChecked(mFilterAdapter.getSelected(), true);
    }

    public interface onFilterChangedListener {
        void onFilterChanged(Filter filter);
    }

    /**
     * The filters by name, with the index of the selected one.
     */
    public static class FilterAdapter extends ArrayAdapter<Filter> {

        private int mSelected;

        FilterAdapter(Context context, ArrayList<Filter> filters) {
            super(context, android.R.layout.simple_list_item_single_choice, filters);
            // The first filter marked selected wins; with none marked, mSelected keeps its default
            // 0, so the first row is checked.
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).isSelected()) {
                    mSelected = i;
                    break;
                }
            }
        }

        public int getSelected() {
            return mSelected;
        }

        void setSelected(int position) {
            mSelected = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ((android.widget.TextView) view).setText(getItem(position).getName());
            return view;
        }
    }
}
