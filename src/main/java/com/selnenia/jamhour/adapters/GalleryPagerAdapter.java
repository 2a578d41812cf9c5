/*
 * Shows a slider of banner images in a ViewPager, one inflated item_gallery page per Slider, each
 * loaded through Glide. The GIF decoder is used when the URL contains ".gif". Tapping a slide that
 * has a URL logs a SliderClicks event and opens that URL in a Custom Tab. Glide's default request
 * listener is attached only once per process through the static defaultListenerAdded flag, so the
 * first listener registered stays in place for all later loads.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Slider;
import com.selnenia.jamhour.utilities.Methods;
import com.selnenia.jamhour.utilities.MyLogs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class GalleryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Activity context;
    private ArrayList<Slider> slider;
    /**
     * Static, so it is shared by every instance; once the first page has loaded it stays true, and
     * later listeners passed in are not added.
     */
    private static boolean defaultListenerAdded;

    public GalleryPagerAdapter(Activity context, ArrayList<Slider> slider) {
        this.context = context;
        this.slider = slider;
    }

    @Override
    public int getCount() {
        return slider.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the page is added to the container further down, before it is
        // returned.
        View item = context.getLayoutInflater().inflate(R.layout.item_gallery, null);
        ImageView imageView = (ImageView) item.findViewById(R.id.root);

        String imageUrl = slider.get(position).getImagePath();
        MyLogs.error(">>>>>>>>imageUrl==" + imageUrl);
        // A substring test, so a URL such as "a.gif?x=1" also takes the GIF branch.
        if (imageUrl.contains(".gif"))
            glideWithDefaultListener(new RequestListener<Object>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it on to the target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded resource on the target as
                            // usual.
                            return false;
                        }
                    }).asGif()
                    .load(imageUrl)
                    .into(imageView);
        else
            glideWithDefaultListener(new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).load(imageUrl).into(imageView);


        // Tapping opens the slide's URL; slides with a null URL do nothing.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from logging or from launching the browser is printed and
                // swallowed, so a tap does not end the activity.
                try {
                    if (slider.get(position).getUrl() != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("SliderTitle", slider.get(position).getTitle());
                        bundle.putString("SliderURL", slider.get(position).getUrl());
                        Methods.logEvents("SliderClicks", bundle);
                        showExternalBrowser(context, slider.get(position).getUrl());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the item view itself, which instantiateItem returns as the key.
        return view == object;
    }

    /**
     * Returns null for a null or empty string; for "a/b/" it gives "a/b".
     */
    private static String removeLastCharacter(String str) {
        String result = null;
        if ((str != null) && (str.length() > 0)) {
            result = str.substring(0, str.length() - 1);
        }
        return result;
    }

    private static RequestManager glideWithDefaultListener(RequestListener<Object> listener) {
        // Uses the application context, so these requests follow the app's lifetime rather than an
        // activity's.
        RequestManager manager = Glide.with(ApplicationContext.getContext());
        if (!defaultListenerAdded) {
            manager.addDefaultRequestListener(listener);
            defaultListenerAdded = true;
        }
        return manager;
    }

    private void showExternalBrowser(Context context, String url) {
        // Spaces are stripped first, so "a b/c/" becomes "ab/c/" and then "ab/c" after the
        // trailing-slash check.
        url = url.replaceAll(" ", "");

        // Only one trailing slash is dropped, so "ab//" becomes "ab/".
        String lastUrlChar = url.substring(url.length() - 1);
        if (lastUrlChar.equals("/"))
            url = removeLastCharacter(url);

        // The tab slides in from the right when it opens and slides out to the right when it
        // closes.
        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
        customTabsIntent.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
        customTabsIntent.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        customTabsIntent.build().launchUrl(context, Uri.parse(url));
    }
}
