/*
 * Shows an album's cover image and title from the AlbumItem in its arguments. It then fetches the
 * album details asynchronously and renders the returned description HTML in a WebView.
 * onCreateView binds the views first, and onActivityCreated, which runs after it, reads the
 * argument and starts the request. A failed request shows an indefinite snackbar whose retry
 * action reruns the same request. The fragment also clears the options menu while it is shown.
 */
package com.selnenia.jamhour.ui.Albums;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.selnenia.jamhour.data.entities.Albums.AlbumsItems;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAlbumDetails;
import com.selnenia.jamhour.utilities.Methods;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

public class DescriptionFragment extends BaseFragment{

    /**
     * Stays null until onActivityCreated reads it from the arguments; the images and the fetch are
     * skipped if it is still null there.
     */
    private AlbumItem albumItem;
    private RelativeLayout root;
    private GetAlbumDetails mGetAlbumsDetails;
    private TextView title;
    private WebView description;
    private ImageView image;

    /**
     * The "Album" key must match the key read back in onActivityCreated.
     */
    public static DescriptionFragment newInstance(AlbumItem albumItem) {

        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable("Album" , albumItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading from the arguments rather than keeping a field lets the item survive fragment
        // recreation, because the framework restores arguments.
        albumItem = getArguments().getParcelable("Album");

        if(albumItem != null) {
            Picasso.get().load(albumItem.getAlbumImage()).placeholder(R.drawable.default_big_rect).into(image);
            title.setText(Methods.removeHtmlTags(albumItem.getAlbumTitle()));

            getAlbumsDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = withLoadingView(inflater,R.layout.fragment_description);
        // root is the anchor view for the error snackbar in setError.
        root = view.findViewById(R.id.root);

        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        image = view.findViewById(R.id.image);


        return view;
    }

    private void getAlbumsDetails() {

        // A second call while a request is still running, such as a double retry tap, returns
        // without starting another task. A finished task is replaced by a new one.
        if (mGetAlbumsDetails != null && mGetAlbumsDetails.isRunning()) return;

        mGetAlbumsDetails = new GetAlbumDetails(getActivity());
        mGetAlbumsDetails.setTaskCallback(new BaseTask.BaseTaskCallback<Response<AlbumsItems>>() {

            @Override
            public void onPreExecute()
            {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<AlbumsItems> albumsItemResponse) {

                // The loading indicator is turned off and the content shown before branching.
                // Outcomes: null or status 4 leads to setError; status 1 with data loads the
                // description; status 1 without data, or any other status, also leads to setError.
                loadingView.setLoading(false);
                showContentView();
                if (albumsItemResponse == null || albumsItemResponse.getStatus() == 4) {
                    setError();
                } else if (albumsItemResponse.getStatus() == 1) {

                    if (albumsItemResponse.getData() != null) {

                        // With a null base URL the HTML string is rendered as given in UTF-8, and
                        // relative links in it have no base to resolve against.
                        description.loadDataWithBaseURL(null,albumsItemResponse.getData().getAlbumDesc(),"text/html","UTF-8",null);

                    }else
                        setError();

                }else
                    setError();
            }
        });

        mGetAlbumsDetails.executeAsync(albumItem.getAlbumID() ,"" ,"");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // setHasOptionsMenu(true) in onCreateView makes this callback run. Clearing the menu
        // removes items added by the activity or by earlier fragments.
        menu.clear();
    }

    private void setError(){

        // LENGTH_INDEFINITE keeps the snackbar until the user acts. Its retry goes through the
        // running-task guard in getAlbumsDetails.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAlbumsDetails();
                    }
                });
        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

}
