/*
 * The about-page article is Parcelable so it can pass between screens. writeToParcel and the
 * Parcel constructor handle the same four strings in the same order. Adding a field means adding
 * it at the same place in both, or the fields come back shifted.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Article of the about pages (college, NDJ, amicale, mutuelle).
 */
public class AboutUsArticle implements Parcelable {
    private String articleId;
    private String title;
    private String text;
    private String image;

    public AboutUsArticle() {
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString accepts null, so unset fields come back as null.
        dest.writeString(this.articleId);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.image);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected AboutUsArticle(Parcel in) {
        this.articleId = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.image = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild the object from a parcel.
     */
    public static final Creator<AboutUsArticle> CREATOR = new Creator<AboutUsArticle>() {
        @Override
        public AboutUsArticle createFromParcel(Parcel source) {
            return new AboutUsArticle(source);
        }

        @Override
        public AboutUsArticle[] newArray(int size) {
            return new AboutUsArticle[size];
        }
    };
}
