/*
 * Wraps one image path so it can be passed between Android components as a Parcelable; the single
 * field travels as one string.
 */
package com.selnenia.jamhour.data.entities.Albums;

import android.os.Parcel;
import android.os.Parcelable;

public class ClaimImage implements Parcelable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
    }

    public ClaimImage() {
    }

    /**
     * Rebuilds the object from a parcel written by writeToParcel. Adding a field means adding a
     * matching write and read at the same position.
     */
    protected ClaimImage(Parcel in) {
        this.path = in.readString();
    }

    public static final Parcelable.Creator<ClaimImage> CREATOR = new Parcelable.Creator<ClaimImage>() {
        @Override
        public ClaimImage createFromParcel(Parcel source) {
            return new ClaimImage(source);
        }

        @Override
        public ClaimImage[] newArray(int size) {
            return new ClaimImage[size];
        }
    };
}
