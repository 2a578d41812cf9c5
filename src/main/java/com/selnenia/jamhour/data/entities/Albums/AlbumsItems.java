/*
 * A plain holder that pairs an album description with its list of AlbumItemDetails images. Unlike
 * the other album types it is not Parcelable, so it cannot go into an Intent or Bundle as it is.
 */
package com.selnenia.jamhour.data.entities.Albums;

import java.util.ArrayList;

public class AlbumsItems {

    private ArrayList<AlbumItemDetails> images;
    private String albumDesc;

    public ArrayList<AlbumItemDetails> getImages() {
        return images;
    }

    public void setImages(ArrayList<AlbumItemDetails> images) {
        this.images = images;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }
}
