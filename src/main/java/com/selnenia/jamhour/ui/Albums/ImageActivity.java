/*
 * Full-screen gallery that pages through the AlbumItemDetails list passed in the intent under
 * "IMAGES". It starts at the "POSITION" extra and is titled with the "Album" string. A
 * JazzyViewPager with a stack transition and fading hosts a GalleryViewPagerAdapter, which also
 * receives the action bar and the controls overlay. A one-based "n/total" label tracks the page,
 * and next/previous buttons move the pager one page at a time.
 */
package com.selnenia.jamhour.ui.Albums;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.GalleryViewPagerAdapter;
import com.selnenia.jamhour.data.entities.Albums.AlbumItemDetails;
import com.selnenia.jamhour.widgets.gallery.JazzyViewPager;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {

    private int imageStartPosition;

    private String imageStartPath;

    private JazzyViewPager mPager;

    private ArrayList<AlbumItemDetails> mImages;

    private GalleryViewPagerAdapter adapter;

    private TextView positionTXT;

    private ImageView next , previous;

    private RelativeLayout controlsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        // "Album" carries the album title string, put there by ImagesFragment.
        toolbar.setTitle(getIntent().getExtras().getString("Album"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The position defaults to 0 when the extra is absent. The "IMAGES" list has no default,
        // so the caller must supply it.
        imageStartPosition = getIntent().getIntExtra("POSITION", 0);
        mImages = getIntent().getParcelableArrayListExtra("IMAGES");

        positionTXT = findViewById(R.id.position);
        next = findViewById(R.id.next);
        previous = findViewById(R.id.previous);
        controlsView = findViewById(R.id.fullscreen_content_controls);
        mPager = (JazzyViewPager) findViewById(R.id.view_pager);
        // Keeps up to 30 pages on each side of the current one alive. In a small album, swiping
        // back and forth does not rebuild pages.
        mPager.setOffscreenPageLimit(30);
        mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        mPager.setFadeEnabled(true);

        adapter = new GalleryViewPagerAdapter(this, mImages, mPager, getSupportActionBar()
                , controlsView);
        adapter.setmImages(mImages);
        // The page count is set explicitly from the list size, alongside passing the list itself.
        adapter.setCount(mImages.size());
        mPager.setAdapter(adapter);
        // Must follow setAdapter: ViewPager ignores setCurrentItem while it has no adapter.
        mPager.setCurrentItem(imageStartPosition);

        // The int addition happens before the string concatenation, so start position 0 of 12
        // images shows "1/12".
        positionTXT.setText(imageStartPosition + 1  + "/" + mImages.size());

        mPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // onPageScrolled fires repeatedly while dragging, and position is the
                        // leftmost visible page. When swiping from index 3 toward 4, the label
                        // reads "4/n" until the scroll settles, then "5/n".
                        positionTXT.setText(position + 1 + "/" + mImages.size());

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps an index past the end to the last page, so a tap on the last
                // page leaves the pager where it is.
                if (mPager.getCurrentItem() >= mImages.size()) {
                    mPager.setCurrentItem(mImages.size());
                } else {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 the pager stays put; otherwise it steps back one page.
                if (mPager.getCurrentItem() <= 0) {
                    mPager.setCurrentItem(0);
                } else {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up triggers back navigation, but unlike AlbumActivity the event still goes to the
        // superclass, and its result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getLanguage() {
        // Same fixed value as AlbumActivity.
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
