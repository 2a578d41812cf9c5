/*
 * Shows the donations handed over in the "donation" list extra, titled with the "donationType"
 * extra, and opens DonationDescriptionActivity for the tapped one.
 */
package com.selnenia.jamhour.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.DonationInnerAdapter;
import com.selnenia.jamhour.data.entities.Donation;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;

import java.util.ArrayList;

public class DonationListActivity extends BaseActivity{
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.donation));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A missing donationType extra yields a null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("donationType"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Unlike DonationFragment, the decoration is added without a count check, since onCreate
        // sets up the list once per activity instance.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
        DonationInnerAdapter donationAdapter = new  DonationInnerAdapter(this,getDonations());
        mRecyclerView.setAdapter(donationAdapter);
        donationAdapter.setOnItemClickListener(new DonationInnerAdapter.onItemListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent i=new Intent(DonationListActivity.this,DonationDescriptionActivity.class);
                // The list is read from the intent again on each click; it is the same extra the
                // adapter was built from, so the position maps to the same donation.
                i.putExtra("donation",(Parcelable) getDonations().get(position));
                startActivity(i);
            }
        });

    }

    /**
     * Returns null if the extra is missing; DonationFragment puts the list there with putExtra
     * under this key.
     */
    private ArrayList<Donation> getDonations() {
        return getIntent().getParcelableArrayListExtra("donation");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            // The toolbar's up arrow acts as the back button.
            case android.R.id.home :
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public String getLanguage() {
        return "3";
    }


}
