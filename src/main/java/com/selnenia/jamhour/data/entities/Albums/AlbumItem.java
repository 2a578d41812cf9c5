/*
 * The album item is Parcelable. writeToParcel and the Parcel constructor write and read the id,
 * title, image and date in one fixed order. Any field added must take the same slot in both, or
 * every later field is read into the wrong member.
 */
package com.selnenia.jamhour.data.entities.Albums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album of the albums list; parcelled into the "ALBUM_ITEM" extra.
 */
public class AlbumItem implements Parcelable {
    private String albumID;
    private String albumTitle;
    private String albumImage;
    private String date;

    public AlbumItem() {
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        // No file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; null strings round-trip as null.
        dest.writeString(this.albumID);
        dest.writeString(this.albumTitle);
        dest.writeString(this.albumImage);
        dest.writeString(this.date);
    }

    /**
     * Reads the fields in the same order they were written.
     */
    protected AlbumItem(Parcel in) {
        this.albumID = in.readString();
        this.albumTitle = in.readString();
        this.albumImage = in.readString();
        this.date = in.readString();
    }

    /**
     * Required by Parcelable so Android can recreate the album from an Intent extra.
     */
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel source) {
            return new AlbumItem(source);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
