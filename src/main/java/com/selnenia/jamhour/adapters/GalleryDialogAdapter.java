/*
 * Pages through a list of album photos, creating one GalleryDialogFragmentAdapter per page from
 * that photo's path; the page count is the list size.
 */
package com.selnenia.jamhour.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnenia.jamhour.data.entities.Albums.EventAlbumPhotos;

import java.util.ArrayList;

public class GalleryDialogAdapter extends FragmentPagerAdapter {
    private ArrayList<EventAlbumPhotos> list;

    public GalleryDialogAdapter(FragmentManager fm, ArrayList<EventAlbumPhotos> list) {
        super(fm);
        this.list= list;
    }

    @Override
    public Fragment getItem(int i) {
        // Only the path is handed to the page fragment, which loads the image itself.
        return GalleryDialogFragmentAdapter.newInstance(list.get(i).getAlbumPhotoPath());
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
