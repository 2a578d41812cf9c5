/*
 * A link entry with four String fields (link id, article id, link and name). It implements
 * Parcelable so it can be passed through Android Parcels, for example inside the typed list of
 * AboutUsWrapper. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutUsLink implements Parcelable{
    private String articleLinkId;
    private String articleId;
    private String link;
    private String name;

    public String getArticleLinkId() {
        return articleLinkId;
    }

    public void setArticleLinkId(String articleLinkId) {
        this.articleLinkId = articleLinkId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel format. The Parcel constructor reads the strings back by
        // position, so adding or reordering a field here without the same change there shifts
        // every later value.
        dest.writeString(this.articleLinkId);
        dest.writeString(this.articleId);
        dest.writeString(this.link);
        dest.writeString(this.name);
    }

    public AboutUsLink() {
    }

    protected AboutUsLink(Parcel in) {
        this.articleLinkId = in.readString();
        this.articleId = in.readString();
        this.link = in.readString();
        this.name = in.readString();
    }

    /**
     * Android and createTypedArrayList use CREATOR to rebuild instances. newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<AboutUsLink> CREATOR = new Parcelable.Creator<AboutUsLink>() {
        @Override
        public AboutUsLink createFromParcel(Parcel source) {
            return new AboutUsLink(source);
        }

        @Override
        public AboutUsLink[] newArray(int size) {
            return new AboutUsLink[size];
        }
    };
}
