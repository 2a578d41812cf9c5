/*
 * Holds one event album (its id, title, cover image, date and list of photos) and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the four strings and then the
 * photo list. The Parcel constructor reads them back in the same order, so the two must always
 * change together. CREATOR rebuilds instances through that constructor.
 */
package com.selnenia.jamhour.data.entities.Albums;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumEvent implements Parcelable{

    private String albumId;
    private String albumTitle;
    private String albumImage;
    private String albumDate;
    /**
     * Parcelled as a typed list, so each EventAlbumPhotos element writes itself and is rebuilt
     * through EventAlbumPhotos.CREATOR.
     */
    private ArrayList<EventAlbumPhotos> photos;

    public AlbumEvent() {
    }
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }
    public ArrayList<EventAlbumPhotos> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<EventAlbumPhotos> photos) {
        this.photos = photos;
    }

    public String getAlbumDate() {
        return albumDate;
    }

    public void setAlbumDate(String albumDate) {
        this.albumDate = albumDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.albumTitle);
        dest.writeString(this.albumImage);
        dest.writeString(this.albumDate);
        // writeTypedList records a null list with a marker, and createTypedArrayList turns that
        // marker back into null, so a missing photo list survives the round trip as null rather
        // than empty.
        dest.writeTypedList(this.photos);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later string into the wrong field and misalign the photo list.
     */
    protected AlbumEvent(Parcel in) {
        this.albumId = in.readString();
        this.albumTitle = in.readString();
        this.albumImage = in.readString();
        this.albumDate = in.readString();
        this.photos = in.createTypedArrayList(EventAlbumPhotos.CREATOR);
    }

    public static final Parcelable.Creator<AlbumEvent> CREATOR = new Parcelable.Creator<AlbumEvent>() {
        @Override
        public AlbumEvent createFromParcel(Parcel source) {
            return new AlbumEvent(source);
        }

        @Override
        public AlbumEvent[] newArray(int size) {
            return new AlbumEvent[size];
        }
    };
}
