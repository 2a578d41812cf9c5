/*
 * Holds one news entry as seven strings with getters only, and makes it Parcelable so it can be
 * handed between screens. writeToParcel and the Parcel constructor must agree on field order.
 * CREATOR is Android's entry point to that constructor.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * News item of the news list and of the family book. data holds the date; newsType "1", "2" or "3"
 * tells a news, a family-book entry or an event (eventID).
 */
public class News implements Parcelable {
    private String id;
    private String title;
    private String data;
    private String text;
    private String image;
    private String newsType;
    private String eventID;

    public News() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getEventID() {
        return eventID;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.data);
        dest.writeString(this.text);
        dest.writeString(this.image);
        dest.writeString(this.newsType);
        dest.writeString(this.eventID);
    }

    protected News(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.data = in.readString();
        this.text = in.readString();
        this.image = in.readString();
        this.newsType = in.readString();
        this.eventID = in.readString();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
