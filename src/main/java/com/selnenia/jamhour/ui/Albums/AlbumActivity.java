/*
 * Shows one album, passed in the intent under "ALBUM_ITEM", as two tabs in a ViewPager: a
 * description page and an images page, each built from the same AlbumItem. The toolbar first gets
 * a string-resource title. Once the item is found, the toolbar switches to the album title. The up
 * button goes back.
 */
package com.selnenia.jamhour.ui.Albums;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.PagerAdapter;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.google.android.material.tabs.TabLayout;

public class AlbumActivity extends BaseActivity{

    private Toolbar toolbar;

    private ViewPager mPager;

    private AlbumItem mAlbumtItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appbarlayout);
        toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_rappel));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If the extra is missing, setup is skipped, so the pager gets no adapter and the toolbar
        // keeps the string-resource title.
        mAlbumtItem = (AlbumItem) getIntent().getParcelableExtra("ALBUM_ITEM");

        if(mAlbumtItem != null) {
            setup();
            getSupportActionBar().setTitle(mAlbumtItem.getAlbumTitle());
        }
    }

    /**
     * Tabs follow the order of the addFragment calls, so Description is tab 0 and Images is tab 1.
     * setupWithViewPager then fills the TabLayout from this pager's adapter.
     */
    private void setup(){
        mPager = findViewById(R.id.id_viewpager);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(DescriptionFragment.newInstance(mAlbumtItem),getResources().getString(R.string.Description));
        adapter.addFragment(ImagesFragment.newInstance(mAlbumtItem),getResources().getString(R.string.Images));
        mPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.id_tabs);
        tabLayout.setupWithViewPager(mPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up (home) item is handled and consumed here. Any other item falls through to
        // the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the fixed value "3" to BaseActivity; ImageActivity returns the same value.
     */
    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
