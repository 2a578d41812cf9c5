/*
 * Holds one attendance record for an event and copies it through a Parcel. The record has
 * attendee, event and member ids, kid, adult and regular ticket values, an attending value, a
 * total price, a remark, an active value and added and modified dates, all as Strings. Nothing is
 * parsed or checked here, so callers convert numbers themselves. writeToParcel and the Parcel
 * constructor share one fixed order of all twelve fields.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketWrapper implements Parcelable {

    /**
     * All twelve values are Strings, including the numeric and flag-like ones, so a missing value
     * is null rather than zero or false.
     */
    private String eventAttendeeId, eventId, memberId, kidTickets, adultTickets, regularTickets, isAttending, totalPrice, remark, dateAdded, dateModified, isActive;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getEventAttendeeId() {
        return eventAttendeeId;
    }

    public String getIsAttending() {
        return isAttending;
    }

    public void setIsAttending(String isAttending) {
        this.isAttending = isAttending;
    }

    public void setEventAttendeeId(String eventAttendeeId) {
        this.eventAttendeeId = eventAttendeeId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getKidTickets() {
        return kidTickets;
    }

    public void setKidTickets(String kidTickets) {
        this.kidTickets = kidTickets;
    }

    public String getAdultTickets() {
        return adultTickets;
    }

    public void setAdultTickets(String adultTickets) {
        this.adultTickets = adultTickets;
    }

    public String getRegularTickets() {
        return regularTickets;
    }

    public void setRegularTickets(String regularTickets) {
        this.regularTickets = regularTickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration: dateAdded, isActive and dateModified come
        // last, in that order. The constructor follows this write order, not the field list, and
        // any new field must be added at the same position on both sides.
        dest.writeString(this.eventAttendeeId);
        dest.writeString(this.eventId);
        dest.writeString(this.memberId);
        dest.writeString(this.kidTickets);
        dest.writeString(this.adultTickets);
        dest.writeString(this.regularTickets);
        dest.writeString(this.isAttending);
        dest.writeString(this.totalPrice);
        dest.writeString(this.remark);
        dest.writeString(this.dateAdded);
        dest.writeString(this.isActive);
        dest.writeString(this.dateModified);
    }

    /**
     * Lets code build an empty record and fill it through the setters, apart from the Parcel path.
     */
    public TicketWrapper() {
    }

    /**
     * Reads positionally. Reordering one side only would, for example, put the isActive text into
     * dateModified.
     */
    protected TicketWrapper(Parcel in) {
        this.eventAttendeeId = in.readString();
        this.eventId = in.readString();
        this.memberId = in.readString();
        this.kidTickets = in.readString();
        this.adultTickets = in.readString();
        this.regularTickets = in.readString();
        this.isAttending = in.readString();
        this.totalPrice = in.readString();
        this.remark = in.readString();
        this.dateAdded = in.readString();
        this.isActive = in.readString();
        this.dateModified = in.readString();
    }

    public static final Parcelable.Creator<TicketWrapper> CREATOR = new Parcelable.Creator<TicketWrapper>() {
        @Override
        public TicketWrapper createFromParcel(Parcel source) {
            return new TicketWrapper(source);
        }

        @Override
        public TicketWrapper[] newArray(int size) {
            return new TicketWrapper[size];
        }
    };
}
