/*
 * Describes one photo inside an AlbumEvent album: its id, path, caption and date added, all held
 * as strings. Gson fills it from JSON, and it also travels as a Parcelable. writeToParcel and the
 * Parcel constructor use the same four-field order. AlbumEvent relies on CREATOR to rebuild its
 * photo list.
 */
package com.selnenia.jamhour.data.entities.Albums;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventAlbumPhotos implements Parcelable {
    private String albumPhotoId;
    /**
     * Gson maps the JSON key photoPath onto this field instead of the field's own name, so
     * renaming the Java field leaves parsing unchanged. The other fields still need JSON keys that
     * match their names.
     */
    @SerializedName("photoPath")
    private String  albumPhotoPath;
    private String albumPhotoCaption;
    private String  albumPhotoDateAdded;

    public EventAlbumPhotos() {
    }

    public String getAlbumPhotoId() {
        return albumPhotoId;
    }

    public void setAlbumPhotoId(String albumPhotoId) {
        this.albumPhotoId = albumPhotoId;
    }

    public String getAlbumPhotoPath() {
        return albumPhotoPath;
    }

    public void setAlbumPhotoPath(String albumPhotoPath) {
        this.albumPhotoPath = albumPhotoPath;
    }

    public String getAlbumPhotoCaption() {
        return albumPhotoCaption;
    }

    public void setAlbumPhotoCaption(String albumPhotoCaption) {
        this.albumPhotoCaption = albumPhotoCaption;
    }

    public String getAlbumPhotoDateAdded() {
        return albumPhotoDateAdded;
    }

    public void setAlbumPhotoDateAdded(String albumPhotoDateAdded) {
        this.albumPhotoDateAdded = albumPhotoDateAdded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumPhotoId);
        dest.writeString(this.albumPhotoPath);
        dest.writeString(this.albumPhotoCaption);
        dest.writeString(this.albumPhotoDateAdded);
    }

    /**
     * Four readString calls in write order. CREATOR, and through it AlbumEvent's
     * createTypedArrayList, depend on this constructor.
     */
    protected EventAlbumPhotos(Parcel in) {
        this.albumPhotoId = in.readString();
        this.albumPhotoPath = in.readString();
        this.albumPhotoCaption = in.readString();
        this.albumPhotoDateAdded = in.readString();
    }

    public static final Parcelable.Creator<EventAlbumPhotos> CREATOR = new Parcelable.Creator<EventAlbumPhotos>() {
        @Override
        public EventAlbumPhotos createFromParcel(Parcel source) {
            return new EventAlbumPhotos(source);
        }

        @Override
        public EventAlbumPhotos[] newArray(int size) {
            return new EventAlbumPhotos[size];
        }
    };
}
