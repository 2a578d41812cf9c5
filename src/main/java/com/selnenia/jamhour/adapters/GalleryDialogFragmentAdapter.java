/*
 * A fragment that shows one full image. newInstance stores the image URL in the arguments bundle
 * under "image", onCreate reads it back into path, and onCreateView inflates row_gallery and loads
 * path with Picasso. Keeping the URL in the arguments lets the framework recreate the fragment
 * with the same image.
 */
package com.selnenia.jamhour.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.R;
import com.squareup.picasso.Picasso;

public class GalleryDialogFragmentAdapter extends Fragment {

    /**
     * Set in onCreate, so it is ready before onCreateView runs.
     */
    String path;

    public static GalleryDialogFragmentAdapter newInstance(String url) {
        GalleryDialogFragmentAdapter fragment= new GalleryDialogFragmentAdapter();
        Bundle bundle= new Bundle();
        bundle.putString("image",url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when the fragment has no arguments.
        path= (getArguments() != null) ? getArguments().getString("image") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.row_gallery,container,false);
        ImageView imageView= (ImageView) view.findViewById(R.id.image);
        Picasso.get().load(path)
                .placeholder(R.drawable.default_big_rect)
                .into(imageView);
        return view;
    }
}
