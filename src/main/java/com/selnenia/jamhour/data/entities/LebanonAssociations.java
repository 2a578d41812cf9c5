/*
 * Holds one association's id, name, active flag and date added, filled from JSON through Gson and
 * passed between components as a Parcel. The Gson annotations tie JSON keys to fields whose Java
 * names differ. writeToParcel and the Parcel constructor keep a fixed four-string order.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LebanonAssociations implements Parcelable {

    @Expose
    @SerializedName(value = "associationLebanonId")
    String associationLebanonId;

    /**
     * The JSON key name maps to associationName, so renaming the Java field leaves parsing
     * unchanged, but changing the annotation value does not.
     */
    @Expose
    @SerializedName(value = "name")
    String associationName;

    /**
     * Reads the JSON key isActive into a string; its meaning is left to callers, as this class
     * never checks it.
     */
    @Expose
    @SerializedName(value = "isActive")
    String associationisActive;

    @Expose
    @SerializedName(value = "dateAdded")
    String associationDateAdded;

    public String getAssociationLebanonId() {
        return associationLebanonId;
    }

    public void setAssociationLebanonId(String associationLebanonId) {
        this.associationLebanonId = associationLebanonId;
    }

    public String getAssociationName() {
        return associationName;
    }

    public void setAssociationName(String associationName) {
        this.associationName = associationName;
    }

    public String getAssociationisActive() {
        return associationisActive;
    }

    public void setAssociationisActive(String associationisActive) {
        this.associationisActive = associationisActive;
    }

    public String getAssociationDateAdded() {
        return associationDateAdded;
    }

    public void setAssociationDateAdded(String associationDateAdded) {
        this.associationDateAdded = associationDateAdded;
    }

    public LebanonAssociations() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads in; the Gson key names play no part in the
        // Parcel format.
        dest.writeString(this.associationLebanonId);
        dest.writeString(this.associationName);
        dest.writeString(this.associationisActive);
        dest.writeString(this.associationDateAdded);
    }

    protected LebanonAssociations(Parcel in) {
        this.associationLebanonId = in.readString();
        this.associationName = in.readString();
        this.associationisActive = in.readString();
        this.associationDateAdded = in.readString();
    }

    /**
     * Android uses this field to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<LebanonAssociations> CREATOR = new Parcelable.Creator<LebanonAssociations>() {
        @Override
        public LebanonAssociations createFromParcel(Parcel source) {
            return new LebanonAssociations(source);
        }

        @Override
        public LebanonAssociations[] newArray(int size) {
            return new LebanonAssociations[size];
        }
    };
}
