/*
 * Wraps a count and a list of Donation items. Gson fills list from the JSON key result, and count
 * by its own field name. It is Parcelable, writing count as an int followed by the list as a typed
 * list of Donation.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DonationWrapper implements Parcelable{
    /**
     * count is stored as given and is not checked against list.size(), so the two can differ.
     */
    int count;
    @SerializedName("result")
    ArrayList<Donation> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Donation> getList() {
        return list;
    }

    public void setList(ArrayList<Donation> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.list);
    }

    public DonationWrapper() {
    }

    protected DonationWrapper(Parcel in) {
        this.count = in.readInt();
        // Donation.CREATOR rebuilds each element. A null list reads back as null.
        this.list = in.createTypedArrayList(Donation.CREATOR);
    }

    public static final Parcelable.Creator<DonationWrapper> CREATOR = new Parcelable.Creator<DonationWrapper>() {
        @Override
        public DonationWrapper createFromParcel(Parcel source) {
            return new DonationWrapper(source);
        }

        @Override
        public DonationWrapper[] newArray(int size) {
            return new DonationWrapper[size];
        }
    };
}
