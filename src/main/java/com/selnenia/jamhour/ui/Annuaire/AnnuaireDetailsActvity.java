/*
 * Shows the members of one Annuaire entry in a two-column grid, taken from the intent extras put
 * by AnnuaireClassActivity, with a toolbar search that filters the adapter. Tapping a member opens
 * MemberActivity with that member's id. If no member list arrives, no adapter is set and search
 * text is only stored. The back and search handling follows the same pattern as the list screen,
 * without a filter drawer.
 */
package com.selnenia.jamhour.ui.Annuaire;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.AnnuaireAdapter;
import com.selnenia.jamhour.data.entities.Member;
import com.selnenia.jamhour.ui.Promotion.MemberActivity;
import com.selnenia.jamhour.widgets.GridItemSpacesDecoration;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AnnuaireDetailsActvity extends BaseActivity {

    private Handler mHandler = new Handler();
    private MenuItem item;
    private SearchView mSearchView;
    private boolean mSearchViewExpanded;
    private String mSearchQuery;
    private AnnuaireAdapter adapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Member> list_members;
    private String mAnnuaire_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_annuaire_details);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_events));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The grid shows two columns, with 15 spacing given to GridItemSpacesDecoration.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager gl = new GridLayoutManager(this, 2);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemSpacesDecoration(15));

        mAnnuaire_Name = getIntent().getStringExtra("ANNUAIRE_NAME");
        // Both keys must match the ones AnnuaireClassActivity puts; a missing extra yields null
        // here.
        list_members = getIntent().getParcelableArrayListExtra("ANNUAIRE_MEMBERS");

        // Without a name extra, the action bar title is not set from the entry.
        if(mAnnuaire_Name != null){
            getSupportActionBar().setTitle(mAnnuaire_Name);
        }

        // A null member list leaves the RecyclerView without an adapter, so the screen shows no
        // items.
        if(list_members != null){
            adapter = new AnnuaireAdapter(this,list_members);
            adapter.setOnItemClickedListener(new AnnuaireAdapter.onItemClickedListener() {
                @Override
                public void onItemClicked(Member member) {
                    Intent intent = new Intent(AnnuaireDetailsActvity.this, MemberActivity.class);
                    // Only the member id is passed on; MemberActivity reads it under MEMBER_ID.
                    intent.putExtra("MEMBER_ID",member.getMemberID());
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open search and only finishes the activity when search is
        // closed.
        if (mSearchViewExpanded) {
            mSearchViewExpanded = false;
            MenuItemCompat.collapseActionView(item);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_annuaire, menu);
        setupSearchView(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed, so an open search is collapsed first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupSearchView(Menu menu) {
        item = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);

        View v = mSearchView.findViewById(R.id.search_plate);

        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);

        // Relies on the first child of search_plate being the SearchAutoComplete; another layout
        // would make this cast fail.
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) ((ViewGroup) v).getChildAt(0);
        searchText.setHintTextColor(Color.parseColor("#FFFFFF"));

        // Reflection on TextView's private cursor field; any failure is printed and the default
        // cursor is kept.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor_white);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSearchView.setQueryHint(getString(R.string.home_search_hint));
        // When the menu is recreated with search open, the view is expanded again and the stored
        // query restored.
        if (mSearchViewExpanded) {
            item.expandActionView();
            searchText.setText(mSearchQuery);
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // invoked when the user submits the query; hides the keyboard
            @Override
            public boolean onQueryTextSubmit(String s) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

                return false;
            }

            // invoked when the system has detected that there was a change in the query text
            @Override
            public boolean onQueryTextChange(String s) {

                mSearchQuery = s;

                // filter adapter when the user makes a text change
                if (adapter != null) {
                    adapter.setFilter(s);
                }
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                mSearchViewExpanded = true;
                // Focus is delayed by 100 ms so it lands after the expand has taken effect.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchView.requestFocus();
                    }
                }, 100);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                mSearchViewExpanded = false;
                mSearchQuery = null;
                // Collapsing clears the query and pops the fragment back stack immediately.
                getSupportFragmentManager().popBackStackImmediate();
                return true;
            }
        });

    }

    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

}
