/*
 * Shows the members of a promotion in a three-column grid and narrows that grid as the user types
 * in a toolbar search field. newInstance stores the Promotion and PromotionDetails as parcelable
 * arguments. onCreateView builds the views, and onActivityCreated, which the framework calls after
 * onCreateView, reads the arguments and fills the grid through setData. Tapping a member opens
 * MemberActivity. The search listener works through mAdapter, which setData creates only when
 * there is at least one member.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ClassGridAdapter;
import com.selnenia.jamhour.data.entities.Member;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.entities.PromotionDetails;
import com.selnenia.jamhour.widgets.GridItemSpacesDecoration;

import java.lang.reflect.Field;

public class ClassFragment extends Fragment {

    private PromotionDetails mPromotionDetails;
    private Promotion mPromotion;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ClassGridAdapter mAdapter;
    private LinearLayout root;
    private TextView tvNoData;
    private SearchView mSearchView;
    private MenuItem item;

    /**
     * The keys "PROMOTION" and "PROMOTION_DETAILS" must match the keys read back in
     * onActivityCreated.
     */
    public static ClassFragment newInstance(Promotion promotion, PromotionDetails details) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putParcelable("PROMOTION", promotion);
        args.putParcelable("PROMOTION_DETAILS", details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mPromotion is read here, but only mPromotionDetails decides whether the grid is filled.
        mPromotion = getArguments().getParcelable("PROMOTION");
        mPromotionDetails = getArguments().getParcelable("PROMOTION_DETAILS");
        // When the details are null, setData is skipped, so tvNoData and the grid keep whatever
        // visibility the layout gives them.
        if (mPromotionDetails != null) {
            setData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call, the host would not call onCreateOptionsMenu on this fragment, and the
        // search item would never be set up.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        root = view.findViewById(R.id.root);
        tvNoData = view.findViewById(R.id.tvNoData);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemSpacesDecoration(10));
        return view;
    }

    /**
     * Requires mPromotionDetails to be non-null and the views from onCreateView to exist. With 5
     * members, an adapter is built, the grid is shown and tvNoData is hidden. With 0 members, the
     * reverse happens and no adapter is created, so mAdapter stays null.
     */
    public void setData() {
        if (mPromotionDetails.getListMembers().size() > 0) {
            mAdapter = new ClassGridAdapter(getActivity(), mPromotionDetails.getListMembers());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new ClassGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(Member pMember) {
                    // Only the member's id is passed to MemberActivity, under "MEMBER_ID".
                    Intent intent = new Intent(getActivity(), MemberActivity.class);
                    intent.putExtra("MEMBER_ID", pMember.getMemberID());
                    startActivity(intent);
                }
            });
            tvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setupSearchView(Menu pMenu) {

        item = pMenu.findItem(R.id.action_search);

        // Both callbacks return true, which lets the search item expand and collapse normally.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        // The cast needs the menu item's action view to be an appcompat SearchView; any other view
        // throws ClassCastException here.
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        View searchView = mSearchView.findViewById(R.id.search_plate);

        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);

        // The first child of the search plate is treated as the text field, and its hint is
        // coloured white.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) ((ViewGroup) searchView).getChildAt(0);
        searchAutoComplete.setHintTextColor(Color.parseColor("#FFFFFF"));

        mSearchView.setQueryHint(getString(R.string.search));

        // Reflection points TextView's private cursor field at cursor_white. If the field is
        // missing or cannot be set, the exception is printed and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.cursor_white);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard. Returning false leaves the SearchView's
                // default submit handling in place.
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke passes the whole current text to the adapter's filter. Nothing
                // happens while mAdapter is null.
                if (mAdapter != null) {
                    mAdapter.setFilter(newText);
                }
                return false;
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pMenuInflater) {
        super.onCreateOptionsMenu(pMenu, pMenuInflater);
        pMenuInflater.inflate(R.menu.menu_class, pMenu);
        setupSearchView(pMenu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return true;
    }
}
