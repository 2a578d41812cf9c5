/*
 * Displays one association's title, image, location, description and social links, taken from an
 * AssociationDetails stored in the fragment arguments. newInstance puts the object into the
 * arguments as a Parcelable. onCreateView inflates the views and wires the four social buttons to
 * onClick. onActivityCreated reads the object back and calls setData, which fills the views and
 * enables each social button only when its link is non-empty. A tap on a button opens its link
 * with an ACTION_VIEW intent, and two static helpers can grey out an image button.
 */
package com.selnenia.jamhour.ui.association;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Albums.AssociationDetails;
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

public class AssociationDescFragment extends Fragment implements View.OnClickListener {

    private LinearLayout root;
    private ImageView image;
    private TextView title, date, description;
    private AssociationDetails associationDetails;
    public ImageButton facebook, twitter, linkedIn, instagram;


    /**
     * Arguments in a Bundle are kept when the system recreates the fragment, which a constructor
     * parameter would not be.
     */
    public static AssociationDescFragment newInstance(AssociationDetails association) {
        AssociationDescFragment f = new AssociationDescFragment();
        Bundle args = new Bundle();
        args.putParcelable("ASSOCIATION_DETAILS", association);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the Bundle set by newInstance, because getArguments() is dereferenced without a
        // null check.
        associationDetails = getArguments().getParcelable("ASSOCIATION_DETAILS");
        if (associationDetails != null) {
            // onActivityCreated runs after onCreateView, so every view that setData writes to has
            // already been found.
            setData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_association_desc, container, false);

        root = view.findViewById(R.id.root);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        date = view.findViewById(R.id.date);
        description = view.findViewById(R.id.description);
        facebook = view.findViewById(R.id.btn_facebook);
        twitter = view.findViewById(R.id.btn_twitter);
        linkedIn = view.findViewById(R.id.btn_linkedin);
        instagram = view.findViewById(R.id.btn_instagram);

        // LinkMovementMethod lets link spans in the description text be tapped, and they are drawn
        // in the primary colour.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.primaryColor));
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        linkedIn.setOnClickListener(this);
        instagram.setOnClickListener(this);

        return view;
    }

    public void setData() {
        title.setText(associationDetails.getTitle());
        Picasso.get().load(associationDetails.getImage()).placeholder(R.drawable.default_big_rect).into(image);
        // The location line is set only when both parts exist, as "country, city"; for example,
        // "X" and "Y" give "X, Y". Otherwise the layout's own text stays.
        if (associationDetails.getCountry() != null && associationDetails.getCity() != null)
            date.setText(associationDetails.getCountry() + ", " + associationDetails.getCity());
        description.setText(Methods.removeHtmlTags(associationDetails.getDescription()));

        // TextUtils.isEmpty is true for null and for "", so a missing link of either kind disables
        // its button. The other three networks follow the same rule.
        if (TextUtils.isEmpty(associationDetails.getFacebook()))
            facebook.setEnabled(false);
        else facebook.setEnabled(true);

        if (TextUtils.isEmpty(associationDetails.getLinkedin()))
            linkedIn.setEnabled(false);
        else linkedIn.setEnabled(true);

        if (TextUtils.isEmpty(associationDetails.getTwitter()))
            twitter.setEnabled(false);
        else twitter.setEnabled(true);

        if (TextUtils.isEmpty(associationDetails.getInstagram()))
            instagram.setEnabled(false);
        else instagram.setEnabled(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_facebook:
                // Each case checks again for null details and an empty link, so a tap before
                // setData has run opens nothing. Uri.parse receives the stored string exactly as
                // given.
                if (associationDetails != null && associationDetails.getFacebook() != null && !associationDetails.getFacebook().isEmpty())
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(associationDetails.getFacebook())));
                break;
            case R.id.btn_instagram:
                if (associationDetails != null && associationDetails.getInstagram() != null && !associationDetails.getInstagram().isEmpty())
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(associationDetails.getInstagram())));
                break;
            case R.id.btn_linkedin:
                if (associationDetails != null && associationDetails.getLinkedin() != null && !associationDetails.getLinkedin().isEmpty())
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(associationDetails.getLinkedin())));
                break;
            case R.id.btn_twitter:
                if (associationDetails != null && associationDetails.getTwitter() != null && !associationDetails.getTwitter().isEmpty())
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(associationDetails.getTwitter())));
                break;
        }
    }

    /**
     * Sets the button's enabled state and its icon from iconResId, using the grey copy of the icon
     * when disabled.
     */
    public static void setImageButtonEnabled(Context ctxt, boolean enabled, ImageButton item, int iconResId) {
        item.setEnabled(enabled);
        Drawable originalIcon = ctxt.getResources().getDrawable(iconResId);
        Drawable icon = enabled ? originalIcon : convertDrawableToGrayScale(originalIcon);
        item.setImageDrawable(icon);
    }

    public static Drawable convertDrawableToGrayScale(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource. SRC_IN paints every non-transparent pixel grey
        // and keeps the alpha.
        Drawable res = drawable.mutate();
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

}
