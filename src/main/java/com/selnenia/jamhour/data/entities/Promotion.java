/*
 * Holds a class's id, title, logo and image as strings, and implements Parcelable so a Promotion
 * can travel in an Intent. writeToParcel writes the four strings in field order, and the Parcel
 * constructor reads them back in that same order. CREATOR is how Android calls that constructor.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class ("promotion") of the list; parcelled into the "PROMOTION" extra.
 */
public class Promotion implements Parcelable {
    private String promotionID;
    private String promotionTitle;
    private String promotionLogo;
    private String promotionImage;

    public Promotion() {
    }

    public String getPromotionID() {
        return promotionID;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public String getPromotionLogo() {
        return promotionLogo;
    }

    public String getPromotionImage() {
        return promotionImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promotionID);
        dest.writeString(this.promotionTitle);
        dest.writeString(this.promotionLogo);
        dest.writeString(this.promotionImage);
    }

    protected Promotion(Parcel in) {
        this.promotionID = in.readString();
        this.promotionTitle = in.readString();
        this.promotionLogo = in.readString();
        this.promotionImage = in.readString();
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
