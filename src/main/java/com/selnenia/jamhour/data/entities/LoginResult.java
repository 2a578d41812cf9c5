/*
 * Carries the outcome of a login: a success flag, member identifiers, payment-related strings, a
 * nullable progress count and a nested profile filled from the JSON key "profile". It implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. The nested profile is left out of
 * both, so a copy rebuilt from a Parcel has it null.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginResult implements Parcelable {
    private boolean success;
    private String memberID;
    private String paid;
    private String cotisationSettled;
    private boolean isUpdated;
    private String showPromo;
    private Integer progress;

    private String amount;

    @SerializedName("profile")
    private ProfileObj profileObj;


    /**
     * This is the only constructor and it reads from a Parcel, so code outside this package and
     * its subclasses gets an instance from CREATOR. Each read matches the write at the same
     * position in writeToParcel.
     */
    protected LoginResult(Parcel in) {
        // Any nonzero byte reads back as true, while writeToParcel writes only 1 or 0.
        success = in.readByte() != 0;
        memberID = in.readString();
        paid = in.readString();
        cotisationSettled = in.readString();
        isUpdated = in.readByte() != 0;
        showPromo = in.readString();
        // This presence byte is 0 when progress was null, and in that case no int follows it.
        if (in.readByte() == 0) {
            progress = null;
        } else {
            progress = in.readInt();
        }
        amount = in.readString();
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ProfileObj getProfileObj() {
        return profileObj;
    }

    public void setProfileObj(ProfileObj profileObj) {
        this.profileObj = profileObj;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getShowPromo() {
        return showPromo;
    }

    public void setShowPromo(String showPromo) {
        this.showPromo = showPromo;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public String getCotisationSettled() {
        return cotisationSettled;
    }

    public void setCotisationSettled(String cotisationSettled) {
        this.cotisationSettled = cotisationSettled;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(memberID);
        dest.writeString(paid);
        dest.writeString(cotisationSettled);
        dest.writeByte((byte) (isUpdated ? 1 : 0));
        dest.writeString(showPromo);
        // writeInt cannot carry a null Integer, so a flag byte goes first. A progress of 5 writes
        // byte 1 and then int 5, while null writes only byte 0, which the constructor reads back
        // as null.
        if (progress == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(progress);
        }
        dest.writeString(amount);
    }

    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel in) {
            return new LoginResult(in);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };
}
