/*
 * Shows an album's images in a two-column grid and lets the user upload a new image to the album.
 * After onCreateView builds the grid, onActivityCreated reads the AlbumItem argument and fetches
 * the album details. On success, the returned image list feeds an ImageRecyclerAdapter, and
 * tapping an item opens ImageActivity at that position with the whole list. Uploading runs in
 * steps: picker, onActivityResult, compression into mBitmap, a confirmation dialog, then an async
 * upload of the Base64-encoded bitmap behind a full-screen loading overlay. onDestroyView cancels
 * any task still running.
 */
package com.selnenia.jamhour.ui.Albums;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.BaseFragment;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.ImageRecyclerAdapter;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.selnenia.jamhour.data.entities.Albums.AlbumItemDetails;
import com.selnenia.jamhour.data.entities.Albums.AlbumsItems;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetAlbumDetails;
import com.selnenia.jamhour.threading.tasks.UploadEventImage;
import com.selnenia.jamhour.ui.dialogs.CommonDialog;
import com.selnenia.jamhour.utilities.ImageUtils;
import com.selnenia.jamhour.widgets.GridItemSpacesDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class ImagesFragment extends BaseFragment implements LoadingView.LoadingViewListener{

    /**
     * Read from the arguments in onActivityCreated. The details fetch starts only when it is
     * non-null, and the click handler and the upload read its id and title.
     */
    private AlbumItem mAlbumItem;
    private LinearLayout root;
    private GetAlbumDetails mGetAlbumsDetails;

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ImageRecyclerAdapter mAdapter;

    /**
     * Replaced on each successful fetch. The same list goes to both the grid adapter and
     * ImageActivity, so a grid index equals the gallery position.
     */
    private ArrayList<AlbumItemDetails> listPhotos ;
    /**
     * Created on the first upload and reused for later ones.
     */
    private LoadingView mLoadingViewOverlay;
    private UploadEventImage mUploadEventImage;
    /**
     * Holds the compressed picked image between onActivityResult and the upload; a new pick
     * overwrites it.
     */
    private Bitmap mBitmap;

    public static ImagesFragment newInstance(AlbumItem albumtItem) {

        ImagesFragment fragment = new ImagesFragment();
        Bundle args = new Bundle();
        args.putParcelable("Album" , albumtItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAlbumItem = getArguments().getParcelable("Album");

        if(mAlbumItem != null)
            getAlbumsDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = withLoadingView(inflater , R.layout.fragment_recyler_loading);

        root = view.findViewById(R.id.root);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        // Two items per row; the spacing comes from the item decorations below.
        mLayoutManager = new GridLayoutManager(getActivity() , 2);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new GridItemSpacesDecoration(10));
        mRecyclerView.addItemDecoration(new GridItemSpacesDecoration(15));
        // The fragment adds no options-menu items of its own.
        setHasOptionsMenu(false);

        // Opens the image picker; its result comes back to onActivityResult under request 102.
        view.findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 102);
            }
        });

        return view;
    }

    private void getAlbumsDetails() {

        // Returns while a fetch is running, so repeated retries don't stack requests.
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

                // Outcomes match DescriptionFragment: null or status 4 leads to setError; status 1
                // with data builds a new adapter on the fresh list; anything else leads to
                // setError.
                loadingView.setLoading(false);
                showContentView();
                if (albumsItemResponse == null || albumsItemResponse.getStatus() == 4) {
                    setError();
                } else if (albumsItemResponse.getStatus() == 1) {

                    if (albumsItemResponse.getData() != null) {
                        listPhotos = albumsItemResponse.getData().getImages();

                        mAdapter = new ImageRecyclerAdapter(getActivity(), listPhotos);
                        mAdapter.setOnItemClickListener(new ImageRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position, AlbumItemDetails object) {
                                // These extra keys must match what ImageActivity reads: "POSITION"
                                // (int), "Album" (title string) and "IMAGES" (the list).
                                Intent intent = new Intent(getActivity(), ImageActivity.class);
                                intent.putExtra("POSITION", position);
                                intent.putExtra("Album", mAlbumItem.getAlbumTitle());
                                intent.putParcelableArrayListExtra("IMAGES", listPhotos);
                                startActivity(intent);
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);

                    }else
                        setError();

                }else
                    setError();
            }
        });

        // Runs independently of DescriptionFragment's fetch for the same album id, so opening an
        // album starts two GetAlbumDetails tasks.
        mGetAlbumsDetails.executeAsync(mAlbumItem.getAlbumID() ,"" ,"");
    }

    private void setError(){

        // Used by both the fetch and the upload callbacks. Its retry action reruns only the
        // details fetch.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mData) {
        super.onActivityResult(requestCode, resultCode, mData);
        // Only a RESULT_OK reply to request 102 carrying a content URI goes on. A cancelled pick
        // or a reply with no URI does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 102: request code of the image picker
            if (requestCode == 102) {

                if (mData.getData() != null) {
                    // The URI is turned into a file path and then compressed. If no bitmap comes
                    // back, the dialog is skipped and nothing is uploaded.
                    String picturePath = ImageUtils.getRealPath(getActivity(), mData.getData());
                    mBitmap = ImageUtils.compressImage(picturePath);

                    if(mBitmap != null)
                        confirmDialog();
                }
            }
        }
    }

    /**
     * Yes dismisses the dialog and then uploads. No only dismisses, and mBitmap stays until the
     * next pick replaces it.
     */
    private void confirmDialog() {

        CommonDialog dialog = new CommonDialog(getActivity() ,getResources().getString(R.string.UploadImage) ,getResources().getString(R.string.uploadImageText),
                getResources().getString(R.string.Yes) ,getResources().getString(R.string.No));
        dialog.setListener(new CommonDialog.CommonDialogListener() {

            @Override
            public void onPositiveButtonClick(CommonDialog dialog, View view) {
                dialog.dismiss();

                uploadImage();
            }

            @Override
            public void onNegativeButtonClick(CommonDialog dialog, View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void uploadImage() {

        // Returns while an upload is running, so confirming twice doesn't send the image twice.
        if (mUploadEventImage != null && mUploadEventImage.isRunning()) return;

        mUploadEventImage = new UploadEventImage(getActivity());
        mUploadEventImage.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {

            @Override
            public void onPreExecute()
            {
                super.onPreExecute();

                if (mLoadingViewOverlay == null)
                    mLoadingViewOverlay = LoadingView.attachToActivity(getActivity(), true);

                // The listener is set on each upload so that hiding the overlay reaches
                // onLoadingViewHide, which cancels a running upload.
                mLoadingViewOverlay.setLoadingViewListener(ImagesFragment.this);
                mLoadingViewOverlay.show();
                mLoadingViewOverlay.setLoadingText("");
            }
            @Override
            public void onPostExecute(Response<Boolean> result) {

                mLoadingViewOverlay.hide();

                // Only status 1 with data true shows the short success snackbar. A null result,
                // another status, null data or false all lead to setError.
                if (result != null && result.getStatus() == 1) {


                    if (result.getData() != null) {

                        if(result.getData()){
                            Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.imageUploaded), Snackbar.LENGTH_SHORT);
                            snackbar.setActionTextColor(Color.RED);
                            snackbar.show();
                        }else {
                            setError();
                        }

                    }else
                        setError();

                }else
                    setError();
            }
        });
        // The bitmap is Base64-encoded on the calling thread as the argument is evaluated, before
        // the task starts.
        mUploadEventImage.executeAsync(mAlbumItem.getAlbumID() ,ImageUtils.BitmapToBase64(mBitmap));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both the details request and a running upload are cancelled here; the overlay is hidden
        // as well.
        if (mGetAlbumsDetails != null && mGetAlbumsDetails.isRunning()) {
            mGetAlbumsDetails.cancelAsync();
        }
        if (mUploadEventImage != null && mUploadEventImage.isRunning()) {
            mUploadEventImage.cancelAsync();
        }
        if (mLoadingViewOverlay != null) {
            mLoadingViewOverlay.hide();
        }
    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView)
    {
        // Hiding the overlay while an upload runs cancels that upload.
        if (mUploadEventImage != null && mUploadEventImage.isRunning()) {
            mUploadEventImage.cancelAsync();
        }
    }

    @Override
    public void onLoadingViewShow(LoadingView v) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        return false;
    }
}
