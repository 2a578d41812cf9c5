/*
 * Shows a two-column grid of member search results that arrive in the intent as a parcelable list.
 * onCreate builds the toolbar, reads the list and hands it to an inner adapter. Each cell shows a
 * photo, a full name and a promotion year. A tap on a cell goes back to the activity through
 * openMember, which starts MemberActivity with that member's id.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
import com.selnenia.jamhour.widgets.GridItemSpacesDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The members found by the classmate search, passed under "list". Tapping one opens its profile.
 */
public class PromotionSearchResultActivity extends BaseActivity {

    /**
     * Never null after onCreate; the adapter holds this same list, so its size is the cell count.
     */
    private ArrayList<MemberDetailsProfile> mResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_search_result);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.search_results));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Null when the "list" extra is missing; an empty list replaces it, so the grid simply
        // shows no cells.
        mResults = getIntent().getParcelableArrayListExtra("list");
        if (mResults == null) {
            mResults = new ArrayList<>();
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Two columns, with a spacing of 15 passed to GridItemSpacesDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemSpacesDecoration(15));
        recyclerView.setAdapter(new ResultAdapter(this, mResults));
    }

    /**
     * Passes the id under "MEMBER_ID", the same key ListAttendeesActivity uses to open
     * MemberActivity.
     */
    private void openMember(MemberDetailsProfile member) {
        Intent intent = new Intent(this, MemberActivity.class);
        intent.putExtra("MEMBER_ID", member.getMemberId());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same value that EventsActivity returns for this override of the core BaseActivity.
     */
    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    /**
     * One cell a member: photo, full name and promotion year.
     */
    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

        private final Activity context;
        private final ArrayList<MemberDetailsProfile> items;

        /**
         * Keeps the caller's list by reference and never copies it.
         */
        ResultAdapter(Activity context, ArrayList<MemberDetailsProfile> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_annuaire, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final MemberDetailsProfile member = items.get(position);
            // First and last name are joined with a single space.
            holder.name.setText(member.getFirstName() + " " + member.getLastName());
            holder.date.setText(member.getPromoYear());
            // With an image URL, Picasso loads it over the placeholder. Without one, any pending
            // request on this recycled ImageView is cancelled first, so a late load for an earlier
            // member cannot overwrite the default image.
            if (!TextUtils.isEmpty(member.getProfileImage())) {
                Picasso.get().load(member.getProfileImage()).placeholder(R.drawable.default_big_rect).into(holder.image);
            } else {
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.default_big_rect);
            }
            // The listener is replaced on every bind so that it captures the member now at this
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMember(member);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the cell's three views once, when the row is inflated.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView name, date;

            ViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.img_thumbnail);
                name = v.findViewById(R.id.name);
                date = v.findViewById(R.id.date);
            }
        }
    }
}
