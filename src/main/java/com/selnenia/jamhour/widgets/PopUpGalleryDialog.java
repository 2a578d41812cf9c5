/*
 * Shows a full-screen dialog whose pager pages through a list of event photos. newInstance packs
 * the photos and the start index into the fragment arguments, and onCreateView reads them back to
 * build the pager. A close button dismisses the dialog.
 */
package com.selnenia.jamhour.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.GalleryDialogAdapter;
import com.selnenia.jamhour.data.entities.Albums.EventAlbumPhotos;

import java.util.ArrayList;

/**
 * Full-screen pager over an event's photos, opened on the tapped one.
 */
public class PopUpGalleryDialog extends DialogFragment {

    private static final String ARG_PHOTOS = "photos";
    private static final String ARG_POSITION = "position";

    /**
     * Passing the data through arguments rather than fields lets the fragment be recreated with
     * the same photos and position after a configuration change.
     */
    public static PopUpGalleryDialog newInstance(ArrayList<EventAlbumPhotos> photos, int position) {
        PopUpGalleryDialog dialog = new PopUpGalleryDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PHOTOS, photos);
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_popup_gallery, container, false);
        ArrayList<EventAlbumPhotos> photos = getArguments().getParcelableArrayList(ARG_PHOTOS);
        ViewPager pager = view.findViewById(R.id.galleryPager);
        pager.setAdapter(new GalleryDialogAdapter(getChildFragmentManager(), photos));
        // Set after the adapter, since the pager needs its items before it can move to the start
        // page.
        pager.setCurrentItem(getArguments().getInt(ARG_POSITION));
        view.findViewById(R.id.galleryClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
