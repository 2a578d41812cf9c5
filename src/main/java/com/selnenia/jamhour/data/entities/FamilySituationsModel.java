/*
 * Holds a family situation choice as its id, display name and a hasExtraField number. It carries
 * them through a Parcel in the order id, name, hasExtraField, and CREATOR rebuilds instances from
 * that sequence.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilySituationsModel implements Parcelable {

    private String familySituationId;
    private String name;
    /**
     * Boxed Integer in memory, but it travels through the Parcel as a plain int; readInt autoboxes
     * it back, so a restored instance always holds a non-null value.
     */
    private Integer hasExtraField;

    public Integer getHasExtraField() {
        return hasExtraField;
    }

    public void setHasExtraField(Integer hasExtraField) {
        this.hasExtraField = hasExtraField;
    }

    public String getFamilySituationId() {
        return familySituationId;
    }

    public void setFamilySituationId(String familySituationId) {
        this.familySituationId = familySituationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FamilySituationsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.familySituationId);
        dest.writeString(this.name);
        // writeInt receives the unboxed value of hasExtraField; the Parcel constructor reads it
        // back with readInt in the same third position.
        dest.writeInt(hasExtraField);
    }

    protected FamilySituationsModel(Parcel in) {
        this.familySituationId = in.readString();
        this.name = in.readString();
        this.hasExtraField = in.readInt();
    }

    /**
     * Android uses this field to rebuild instances from a Parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FamilySituationsModel> CREATOR = new Parcelable.Creator<FamilySituationsModel>() {
        @Override
        public FamilySituationsModel createFromParcel(Parcel source) {
            return new FamilySituationsModel(source);
        }

        @Override
        public FamilySituationsModel[] newArray(int size) {
            return new FamilySituationsModel[size];
        }
    };
}
