/*
 * The article is Parcelable with a single field, so its writeToParcel and Parcel constructor only
 * write and read the url.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Press article of an event, opened by its url.
 */
public class Article implements Parcelable {
    /**
     * May be null; writeString and readString carry null through unchanged.
     */
    private String url;

    public Article() {
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // No file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected Article(Parcel in) {
        this.url = in.readString();
    }

    /**
     * Lets Android rebuild Article objects, and arrays of them, from a parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
