/*
 * Holds one event as seven strings with getters only, and makes it Parcelable so events can go
 * into Intent extras and fragment arguments. The Parcel constructor rebuilds an Event by reading
 * the strings in the same order writeToParcel wrote them. CREATOR is what Android uses to call
 * that constructor, for single events or arrays.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event of a list (upcoming, past, an association's or a class's events). Parcelled into the
 * "EVENT" extra and the "events" fragment arguments.
 */
public class Event implements Parcelable {
    private String eventID;
    private String eventTitle;
    private String eventDate;
    private String eventDescription;
    private String associationName;
    private String imagePath;
    /**
     * The free flag is kept as text rather than a boolean, and isFree() returns it unchanged, so
     * callers compare the string themselves.
     */
    private String isFree;

    public Event() {
    }

    public String getEventID() {
        return eventID;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getAssociationName() {
        return associationName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String isFree() {
        return isFree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eventID first and isFree last, matching the Parcel constructor's reads. A new field
     * must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventID);
        dest.writeString(this.eventTitle);
        dest.writeString(this.eventDate);
        dest.writeString(this.eventDescription);
        dest.writeString(this.associationName);
        dest.writeString(this.imagePath);
        dest.writeString(this.isFree);
    }

    protected Event(Parcel in) {
        this.eventID = in.readString();
        this.eventTitle = in.readString();
        this.eventDate = in.readString();
        this.eventDescription = in.readString();
        this.associationName = in.readString();
        this.imagePath = in.readString();
        this.isFree = in.readString();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
