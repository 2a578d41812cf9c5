/*
 * Holds a member's id, name and image as strings, and implements Parcelable so members can be
 * passed in Intents or Bundles. The Parcel constructor reads the three strings in the order
 * writeToParcel writes them: id, name, image. CREATOR lets Android rebuild single members or
 * arrays of them.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Member of a class, of the yearbook or of an event's attendees.
 */
public class Member implements Parcelable {
    private String memberID;
    private String memberName;
    private String memberImage;

    public Member() {
    }

    public String getMemberID() {
        return memberID;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberImage() {
        return memberImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberID);
        dest.writeString(this.memberName);
        dest.writeString(this.memberImage);
    }

    protected Member(Parcel in) {
        this.memberID = in.readString();
        this.memberName = in.readString();
        this.memberImage = in.readString();
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
