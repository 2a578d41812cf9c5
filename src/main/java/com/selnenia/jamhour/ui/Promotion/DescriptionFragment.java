/*
 * Shows a promotion's image and its HTML description, and opens the promotion's PDF link when the
 * host activity reports a download click. Arguments are stored and read the same way as in
 * ClassFragment. The fragment must be hosted by PromotionDetailsActivity, because
 * onActivityCreated casts the activity to register the download listener.
 */
package com.selnenia.jamhour.ui.Promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.entities.PromotionDetails;
import com.squareup.picasso.Picasso;

public class DescriptionFragment extends Fragment {

    private PromotionDetails mPromotionDetails;
    private Promotion mPromotion;
    private RelativeLayout root;
    private WebView description;
    private ImageView image;
    private TextView title;

    public static DescriptionFragment newInstance(Promotion promotion, PromotionDetails details) {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable("PROMOTION", promotion);
        args.putParcelable("PROMOTION_DETAILS", details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPromotion = getArguments().getParcelable("PROMOTION");
        mPromotionDetails = getArguments().getParcelable("PROMOTION_DETAILS");
        // Both objects are needed: the image comes from mPromotion and the description from
        // mPromotionDetails.
        if (mPromotionDetails != null && mPromotion != null) {
            setData();
        }
        ((PromotionDetailsActivity) getActivity()).setOnDownloadClickListener(new PromotionDetailsActivity.OnDownloadClickListener() {
            @Override
            public void onClicked() {
                // The listener is registered even when the data is missing, so the checks happen
                // on each click. An empty or null PDF link does nothing; otherwise the link is
                // passed to ACTION_VIEW.
                if (mPromotionDetails != null && !TextUtils.isEmpty(mPromotionDetails.getPromotionImagePdf())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPromotionDetails.getPromotionImagePdf()));
                    startActivity(browserIntent);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        root = view.findViewById(R.id.root);
        description = view.findViewById(R.id.description);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        return view;
    }

    public void setData() {
        // The placeholder is shown until Picasso finishes loading the image into the view.
        Picasso.get().load(mPromotion.getPromotionImage())
                .placeholder(R.drawable.default_big_rect).into(image);
        // The description string is rendered as HTML in UTF-8. With a null base URL, relative
        // links inside it have nothing to resolve against.
        description.loadDataWithBaseURL(null, mPromotionDetails.getPromotionDesc(), "text/html", "UTF-8", null);
    }
}
