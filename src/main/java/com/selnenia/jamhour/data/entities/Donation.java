/*
 * Holds one donation as eight string fields with getters only, and turns it into an Android Parcel
 * and back so it can ride in an Intent or Bundle. writeToParcel and the Parcel constructor are a
 * pair: the constructor reads the strings back in exactly the order writeToParcel wrote them.
 * CREATOR is the hook Android calls to run that constructor.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Donation of a donation type, handed to its description and payment screens as the
 * "donation" extra.
 */
public class Donation implements Parcelable {
    private String donationTypeId;
    private String donationType;
    private String image;
    private String name;
    private String amount;
    private String startDate;
    private String endDate;
    private String description;

    /**
     * Leaves every field null, and the class has no setters to change them later.
     */
    public Donation() {
    }

    public String getDonationTypeId() {
        return donationTypeId;
    }

    public String getDonationType() {
        return donationType;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns 0 because only strings are written, never file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.donationTypeId);
        dest.writeString(this.donationType);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.amount);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.description);
    }

    protected Donation(Parcel in) {
        this.donationTypeId = in.readString();
        this.donationType = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.amount = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.description = in.readString();
    }

    public static final Creator<Donation> CREATOR = new Creator<Donation>() {
        @Override
        public Donation createFromParcel(Parcel source) {
            return new Donation(source);
        }

        @Override
        public Donation[] newArray(int size) {
            return new Donation[size];
        }
    };
}
