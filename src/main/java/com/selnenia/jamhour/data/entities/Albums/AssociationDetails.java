/*
 * The association's details are Parcelable: a title, image, place, description and four social
 * links. writeToParcel and the Parcel constructor handle the same nine strings in one fixed order.
 * Because every field is a String, a mismatch in that order would not fail; it would quietly move
 * each value into the next field. Social links that are absent stay null, since Parcel's
 * writeString and readString carry null through.
 */
package com.selnenia.jamhour.data.entities.Albums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of one association with its social links.
 */
public class AssociationDetails implements Parcelable {
    private String title;
    private String image;
    private String country;
    private String city;
    private String description;
    /**
     * These four links may be null when the association has no such page.
     */
    private String facebook;
    private String linkedin;
    private String twitter;
    private String instagram;

    public AssociationDetails() {
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    @Override
    public int describeContents() {
        // No file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine writes must mirror the reads in the Parcel constructor one for one.
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.description);
        dest.writeString(this.facebook);
        dest.writeString(this.linkedin);
        dest.writeString(this.twitter);
        dest.writeString(this.instagram);
    }

    /**
     * Reads back in write order: title, image, country, city, description, then the four links.
     */
    protected AssociationDetails(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.description = in.readString();
        this.facebook = in.readString();
        this.linkedin = in.readString();
        this.twitter = in.readString();
        this.instagram = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the details.
     */
    public static final Creator<AssociationDetails> CREATOR = new Creator<AssociationDetails>() {
        @Override
        public AssociationDetails createFromParcel(Parcel source) {
            return new AssociationDetails(source);
        }

        @Override
        public AssociationDetails[] newArray(int size) {
            return new AssociationDetails[size];
        }
    };
}
