/*
 * Feeds a JazzyViewPager with zoomable ImageViewTouch pages for album photos, each fitted to the
 * screen with pinch and double-tap zoom and loaded by Picasso. Each page is registered with the
 * pager through setObjectForPosition, and destroyItem asks the pager for the view at that position
 * in order to remove it. The page count comes from mCount, which setCount sets apart from the
 * image list, so the caller must keep it no larger than mImages or instantiateItem will index past
 * the list.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Albums.AlbumItemDetails;
import com.selnenia.jamhour.utilities.OutlineContainer;
import com.selnenia.jamhour.widgets.gallery.ImageViewTouch;
import com.selnenia.jamhour.widgets.gallery.ImageViewTouchBase;
import com.selnenia.jamhour.widgets.gallery.JazzyViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Activity context;
    private ArrayList<AlbumItemDetails> mImages;
    /**
     * Starts at 0, so the pager shows no pages until setCount is called.
     */
    private int mCount;
    private JazzyViewPager mPager;
    private ActionBar actionBar;
    private RelativeLayout controlsView;

    public GalleryViewPagerAdapter(Activity context, ArrayList<AlbumItemDetails> mImages,JazzyViewPager mPager,ActionBar actionBar,RelativeLayout controlsView) {
        this.context = context;
        this.mImages = mImages;
        this.mPager= mPager;
        this.actionBar= actionBar;
        this.controlsView= controlsView;
    }

    @Override
    public int getCount() {
        return this.mCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the view through the pager's position map, which instantiateItem fills.
        container.removeView(mPager.findViewFromObject(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageViewTouch imageView = new ImageViewTouch(context, mPager);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setScaleEnabled(true);
        imageView.setDoubleTapEnabled(true);

        Picasso.get().load(mImages.get(position).getPhotoPath())
                .placeholder(R.drawable.default_big_rect)
                .into(imageView);

        container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        // Records the view for this position so that the pager and destroyItem can find it later.
        mPager.setObjectForPosition(imageView, position);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // When the pager's child is an OutlineContainer wrapper, the page object is compared with
        // the wrapper's first child.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public ArrayList<AlbumItemDetails> getmImages() {
        return mImages;
    }

    public void setmImages(ArrayList<AlbumItemDetails> mImages) {
        // Replacing the list leaves mCount unchanged, so setCount must be updated to match.
        this.mImages = mImages;
    }
}
