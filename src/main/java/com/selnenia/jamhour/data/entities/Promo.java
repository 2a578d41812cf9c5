/*
 * Pairs a promotion id with its year, writes both to a Parcel in that order, and shows itself as
 * text by returning only the year.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Promo implements Parcelable {
    private String promotionId;
    private String year;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Promo() {
    }


    /**
     * Reads promotionId and then year, the same order writeToParcel writes them.
     */
    protected Promo(Parcel in) {
        promotionId = in.readString();
        year = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotionId);
        dest.writeString(year);
    }

    public static final Creator<Promo> CREATOR = new Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel in) {
            return new Promo(in);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };


    /**
     * Any view that renders a Promo through toString, such as a default ArrayAdapter row, shows
     * only the year. When the year is unset, this returns null.
     */
    @Override
    public String toString() {
        return year;
    }
}
