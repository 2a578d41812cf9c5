/*
 * Holds an event type's id, name and active/deleted flags as strings, and passes it between
 * components as a Parcel. writeToParcel and the Parcel constructor use the same four-field order,
 * and CREATOR builds instances from a Parcel.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EventType implements Parcelable{
    private String eventTypeID;
    private String name;
    private String isActive;
    private String isDeleted;


    public EventType() {
    }

    public String getEventTypeID() {
        return eventTypeID;
    }

    public void setEventTypeID(String eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Static accessor that returns the same CREATOR instance Android uses, for callers that reach
     * it through a method rather than the field.
     */
    public static Creator<EventType> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four strings back in this order, so any change must
        // be made on both sides.
        dest.writeString(this.eventTypeID);
        dest.writeString(this.name);
        dest.writeString(this.isActive);
        dest.writeString(this.isDeleted);
    }

    protected EventType(Parcel in) {
        this.eventTypeID = in.readString();
        this.name = in.readString();
        this.isActive = in.readString();
        this.isDeleted = in.readString();
    }

    public static final Creator<EventType> CREATOR = new Creator<EventType>() {
        @Override
        public EventType createFromParcel(Parcel source) {
            return new EventType(source);
        }

        @Override
        public EventType[] newArray(int size) {
            return new EventType[size];
        }
    };
}
