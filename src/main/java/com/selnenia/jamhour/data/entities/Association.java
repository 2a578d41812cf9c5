/*
 * Describes one association as ten Strings: id, name, description, address, image and logo
 * references, and four social network fields. It implements Parcelable, writing the ten fields in
 * declaration order and reading them back in that same order in the protected constructor.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Association implements Parcelable{
    private String associationID;
    private String associationName;
    /**
     * The description is stored in associationAltDescription, but the public accessors are named
     * getAssociationDescription and setAssociationDescription. A serializer that maps by field
     * name, such as Gson by default, uses the key associationAltDescription.
     */
    private String associationAltDescription;
    private String associationAddress;
    private String associationImage;
    private String associationLogo;
    /**
     * The four social fields hold whatever string they are given. Nothing here checks whether any
     * of them is null or empty before it is parcelled.
     */
    private String facebook;
    private String twitter;
    private String instagram;
    private String linkedIn;

    public String getAssociationID() {
        return associationID;
    }

    public void setAssociationID(String associationID) {
        this.associationID = associationID;
    }

    public String getAssociationAddress() {
        return associationAddress;
    }

    public void setAssociationAddress(String associationAddress) {
        this.associationAddress = associationAddress;
    }

    public String getAssociationName() {
        return associationName;
    }

    public void setAssociationName(String associationName) {
        this.associationName = associationName;
    }

    public String getAssociationDescription() {
        return associationAltDescription;
    }

    public void setAssociationDescription(String associationAltDescription) {
        this.associationAltDescription = associationAltDescription;
    }

    public String getAssociationImage() {
        return associationImage;
    }

    public void setAssociationImage(String associationImage) {
        this.associationImage = associationImage;
    }

    public String getAssociationLogo() {
        return associationLogo;
    }

    public void setAssociationLogo(String associationLogo) {
        this.associationLogo = associationLogo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that no file descriptors are among the parcelled values, which holds
        // because only Strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The format is positional: these ten writeString calls must match the ten readString
        // calls below exactly. writeString accepts null, and readString returns it as null.
        dest.writeString(this.associationID);
        dest.writeString(this.associationName);
        dest.writeString(this.associationAltDescription);
        dest.writeString(this.associationAddress);
        dest.writeString(this.associationImage);
        dest.writeString(this.associationLogo);
        dest.writeString(this.facebook);
        dest.writeString(this.twitter);
        dest.writeString(this.instagram);
        dest.writeString(this.linkedIn);
    }

    public Association() {
    }

    /**
     * Called through CREATOR. Swapping any two lines here would, for example, put the name into
     * associationID without raising any error.
     */
    protected Association(Parcel in) {
        this.associationID = in.readString();
        this.associationName = in.readString();
        this.associationAltDescription = in.readString();
        this.associationAddress = in.readString();
        this.associationImage = in.readString();
        this.associationLogo = in.readString();
        this.facebook = in.readString();
        this.twitter = in.readString();
        this.instagram = in.readString();
        this.linkedIn = in.readString();
    }

    public static final Parcelable.Creator<Association> CREATOR = new Parcelable.Creator<Association>() {
        @Override
        public Association createFromParcel(Parcel source) {
            return new Association(source);
        }

        @Override
        public Association[] newArray(int size) {
            return new Association[size];
        }
    };
}
