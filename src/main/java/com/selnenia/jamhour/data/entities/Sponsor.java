/*
 * Describes a sponsor by its id, image, name and URL strings, all carried through a Parcel in that
 * order.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Sponsor implements Parcelable {
    private String sponsorID;
    private String sponsorImage;
    private String sponsorName;
    private String sponsorUrl;

    /**
     * This is the only constructor and it reads a Parcel, so code outside this package and its
     * subclasses gets a Sponsor from CREATOR. The four reads follow the order in writeToParcel
     * exactly.
     */
    protected Sponsor(Parcel in) {
        sponsorID = in.readString();
        sponsorImage = in.readString();
        sponsorName = in.readString();
        sponsorUrl = in.readString();
    }

    public String getSponsorID() {
        return sponsorID;
    }

    public void setSponsorID(String sponsorID) {
        this.sponsorID = sponsorID;
    }

    public String getSponsorImage() {
        return sponsorImage;
    }

    public void setSponsorImage(String sponsorImage) {
        this.sponsorImage = sponsorImage;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorUrl() {
        return sponsorUrl;
    }

    public void setSponsorUrl(String sponsorUrl) {
        this.sponsorUrl = sponsorUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, image, name and URL in that order. A new field needs its write here and its read
     * in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sponsorID);
        dest.writeString(sponsorImage);
        dest.writeString(sponsorName);
        dest.writeString(sponsorUrl);
    }

    /**
     * Parcel readers look up this public static CREATOR field to rebuild Sponsor objects. newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };
}
