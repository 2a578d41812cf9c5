/*
 * Carries the current contribution state: an amount String, a response String and a paid int, each
 * bound by Gson to a JSON key of the same name. Unlike in Cotisation, paid is an int here, so the
 * Parcel format mixes two writeString calls with one writeInt.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentCotisation implements Parcelable {
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("response")
    @Expose
    public String response;
    @SerializedName("paid")
    @Expose
    public int paid;

    /**
     * Sets all three values at once. There is no public no-argument constructor.
     */
    public CurrentCotisation(String amount, String response, int paid) {
        super();
        this.amount = amount;
        this.response = response;
        this.paid = paid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public static final Parcelable.Creator<CurrentCotisation> CREATOR = new Parcelable.Creator<CurrentCotisation>() {
        @Override
        public CurrentCotisation createFromParcel(Parcel in) {
            return new CurrentCotisation(in);
        }

        @Override
        public CurrentCotisation[] newArray(int size) {
            return new CurrentCotisation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.response);
        // The int must be read with readInt at the same position. Reading it as a string, or
        // moving it ahead of the strings, would misalign the data.
        dest.writeInt(this.paid);
    }

    protected CurrentCotisation(Parcel in) {
        this.amount = in.readString();
        this.response = in.readString();
        this.paid = in.readInt();
    }
}
