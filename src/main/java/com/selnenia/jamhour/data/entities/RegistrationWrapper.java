/*
 * Holds a user string and a password string and carries them across a Parcel, user first and then
 * password. Both Parcel methods must keep that order, since swapping one side would silently
 * exchange the two values.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationWrapper implements Parcelable {
    private String user;
    private String password;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RegistrationWrapper() {
    }

    /**
     * readString returns null where the matching writeString got null, so an unset field stays
     * unset after the round trip.
     */
    protected RegistrationWrapper(Parcel in) {
        user = in.readString();
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
        dest.writeString(password);
    }

    public static final Creator<RegistrationWrapper> CREATOR = new Creator<RegistrationWrapper>() {
        @Override
        public RegistrationWrapper createFromParcel(Parcel in) {
            return new RegistrationWrapper(in);
        }

        @Override
        public RegistrationWrapper[] newArray(int size) {
            return new RegistrationWrapper[size];
        }
    };
}
