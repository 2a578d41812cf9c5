/*
 * A parcelable record for a single album photo: its id, title and path. The strings are written as
 * id, title, path, and the Parcel constructor, which CREATOR calls, reads them back in that same
 * order.
 */
package com.selnenia.jamhour.data.entities.Albums;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumItemDetails implements Parcelable{

    private String photoPath;
    private String photoTitle;
    private String photoID;

    public AlbumItemDetails() {
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, title, path) differs from the field declaration order; the Parcel
        // constructor must match this order, not the declarations.
        dest.writeString(this.photoID);
        dest.writeString(this.photoTitle);
        dest.writeString(this.photoPath);
    }

    /**
     * Three readString calls in the id, title, path order used by writeToParcel.
     */
    protected AlbumItemDetails(Parcel in) {
        this.photoID = in.readString();
        this.photoTitle = in.readString();
        this.photoPath = in.readString();
    }

    public static final Parcelable.Creator<AlbumItemDetails> CREATOR = new Parcelable.Creator<AlbumItemDetails>() {
        @Override
        public AlbumItemDetails createFromParcel(Parcel source) {
            return new AlbumItemDetails(source);
        }

        @Override
        public AlbumItemDetails[] newArray(int size) {
            return new AlbumItemDetails[size];
        }
    };
}
