/*
 * Describes a ticket request made of an event ticket id, an amount and a list of TicketUserInfo
 * attendees, annotated for Gson. Only the two Integer values go through the Parcel, each framed by
 * a presence byte. As a result, attendees come back null after parceling even when a list was set.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketsToSendObject implements Parcelable {

    @SerializedName("eventTicketId")
    @Expose
    private Integer eventTicketId;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * The attendee list starts as null. It is neither written by writeToParcel nor read by the
     * Parcel constructor.
     */
    @SerializedName("attendees")
    @Expose
    private ArrayList<TicketUserInfo> attendees = null;

    public TicketsToSendObject() {
    }

    protected TicketsToSendObject(Parcel in) {
        if (in.readByte() == 0) {
            eventTicketId = null;
        } else {
            eventTicketId = in.readInt();
        }
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readInt();
        }
    }

    public Integer getEventTicketId() {
        return eventTicketId;
    }

    public void setEventTicketId(Integer eventTicketId) {
        this.eventTicketId = eventTicketId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public ArrayList<TicketUserInfo> getAttendees() {
        return attendees;
    }

    public void setAttendees(ArrayList<TicketUserInfo> attendees) {
        this.attendees = attendees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: eventTicketId 12 with amount null produces byte 1, int 12, byte 0. The
        // constructor reads each flag first and leaves amount null when it sees 0.
        if (eventTicketId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(eventTicketId);
        }
        if (amount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(amount);
        }
    }

    public static final Parcelable.Creator<TicketsToSendObject> CREATOR = new Parcelable.Creator<TicketsToSendObject>() {
        @Override
        public TicketsToSendObject createFromParcel(Parcel in) {
            return new TicketsToSendObject(in);
        }

        @Override
        public TicketsToSendObject[] newArray(int size) {
            return new TicketsToSendObject[size];
        }
    };
}
