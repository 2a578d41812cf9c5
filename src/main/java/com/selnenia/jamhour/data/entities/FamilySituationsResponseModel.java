/*
 * Holds a family situation record: its id, the situation text and three string flags (isWith,
 * isPublic, isActive). It implements both Parcelable and Serializable. It can travel in a Parcel
 * through writeToParcel, the Parcel constructor and CREATOR, or through Java serialization of its
 * fields.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilySituationsResponseModel implements Parcelable, Serializable {

    private String familySituationId;
    /**
     * The isWith, isPublic and isActive flags are kept as raw strings; this class never compares
     * or converts them, so callers decide what each text value means.
     */
    private String isWith;
    private String isPublic;
    private String isActive;
    private String familySituation;

    public String getFamilySituation() {
        return familySituation;
    }

    public void setFamilySituation(String familySituation) {
        this.familySituation = familySituation;
    }

    public String getFamilySituationId() {
        return familySituationId;
    }

    public void setFamilySituationId(String familySituationId) {
        this.familySituationId = familySituationId;
    }

    public String getIsWith() {
        return isWith;
    }

    public void setIsWith(String isWith) {
        this.isWith = isWith;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public FamilySituationsResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings are written in declaration order; the Parcel constructor must read them in
        // this same order, because the Parcel holds values by position only.
        dest.writeString(this.familySituationId);
        dest.writeString(this.isWith);
        dest.writeString(this.isPublic);
        dest.writeString(this.isActive);
        dest.writeString(this.familySituation);
    }

    protected FamilySituationsResponseModel(Parcel in) {
        this.familySituationId = in.readString();
        this.isWith = in.readString();
        this.isPublic = in.readString();
        this.isActive = in.readString();
        this.familySituation = in.readString();
    }

    /**
     * CREATOR builds each instance through the protected Parcel constructor, and newArray returns
     * a typed array of the requested size for unparcelling arrays.
     */
    public static final Parcelable.Creator<FamilySituationsResponseModel> CREATOR = new Parcelable.Creator<FamilySituationsResponseModel>() {
        @Override
        public FamilySituationsResponseModel createFromParcel(Parcel source) {
            return new FamilySituationsResponseModel(source);
        }

        @Override
        public FamilySituationsResponseModel[] newArray(int size) {
            return new FamilySituationsResponseModel[size];
        }
    };
}
