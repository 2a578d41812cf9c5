/*
 * Pairs a civility id with its label, both Strings, and implements Parcelable so they can be
 * passed through Parcels. The id is written before the label and must be read back in that order.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Civilities implements Parcelable {
    private String civiliteId;
    private String civilite;

    public String getCiviliteId() {
        return civiliteId;
    }

    public void setCiviliteId(String civiliteId) {
        this.civiliteId = civiliteId;
    }

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public static final Parcelable.Creator<Civilities> CREATOR = new Parcelable.Creator<Civilities>() {
        @Override
        public Civilities createFromParcel(Parcel in) {
            return new Civilities(in);
        }

        @Override
        public Civilities[] newArray(int size) {
            return new Civilities[size];
        }
    };

    public Civilities() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A static accessor for the same CREATOR instance, offering a method call in place of the
     * public field.
     */
    public static Creator<Civilities> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.civiliteId);
        dest.writeString(this.civilite);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them.
     */
    protected Civilities(Parcel in) {
        this.civiliteId = in.readString();
        this.civilite = in.readString();
    }
}
