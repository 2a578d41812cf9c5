/*
 * Records a yearly contribution entry with year, amount and paid, all kept as Strings and mapped
 * by Gson to JSON keys of the same names. It is Parcelable, and the three strings are parcelled in
 * the order year, amount, paid.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cotisation implements Parcelable {
    @SerializedName("year")
    @Expose
    public String year;
    /**
     * amount and paid are Strings here, so any number in them must be parsed by the callers that
     * read them, not here.
     */
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("paid")
    @Expose
    public String paid;

    /**
     * This is the only public constructor and it needs all three values. Unlike several other
     * entities here, there is no public no-argument constructor.
     */
    public Cotisation(String year, String amount, String paid) {
        super();
        this.year = year;
        this.amount = amount;
        this.paid = paid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public static final Parcelable.Creator<Cotisation> CREATOR = new Parcelable.Creator<Cotisation>() {
        @Override
        public Cotisation createFromParcel(Parcel in) {
            return new Cotisation(in);
        }

        @Override
        public Cotisation[] newArray(int size) {
            return new Cotisation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.year);
        dest.writeString(this.amount);
        dest.writeString(this.paid);
    }

    /**
     * Protected and reached through CREATOR. It reads the fields in the same order writeToParcel
     * writes them.
     */
    protected Cotisation(Parcel in) {
        this.year = in.readString();
        this.amount = in.readString();
        this.paid = in.readString();
    }
}
