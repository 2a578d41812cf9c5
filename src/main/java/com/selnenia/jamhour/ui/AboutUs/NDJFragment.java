package com.selnenia.jamhour.ui.AboutUs;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.AboutUsArticle;
import com.selnenia.jamhour.utilities.Methods;
import com.squareup.picasso.Picasso;

/**
 * One page of the about tabs (college, amicale, mutuelle, annonciation): the article's image, title
 * and text.
 */
public class NDJFragment extends Fragment {

    private ImageView image;
    private TextView title, description;
    private AboutUsArticle article;

    /**
     * The article goes into the arguments under "ARTICLE", so it survives the fragment being
     * recreated.
     */
    public static NDJFragment newInstance(AboutUsArticle article) {
        NDJFragment f = new NDJFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARTICLE", article);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page the server left out keeps the empty layout.
        article = getArguments().getParcelable("ARTICLE");
        if (article != null) {
            setData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ndj, container, false);

        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);

        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.primaryColor));

        return view;
    }

    public void setData() {
        title.setText(article.getTitle());
        // Without an image the view is hidden rather than left as an empty block.
        if (TextUtils.isEmpty(article.getImage())) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.get().load(article.getImage()).placeholder(R.drawable.default_big_rect).into(image);
        }
        if (article.getText() != null) {
            description.setText(Methods.removeHtmlTags(article.getText()));
        }
    }
}
