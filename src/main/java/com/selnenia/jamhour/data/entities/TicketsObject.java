/*
 * Describes one ticket type offered for an event and moves all thirteen of its values through a
 * Parcel in declaration order. The values are its id, event id, name and price, plus
 * availableAmount, allowedPerUser, soldOut, unlimitedAvailableAmount, unlimitedAllowedPerUser,
 * promotionSet, isActive and two dates. Every value is a String, so numbers and flags pass through
 * unchanged and callers parse them.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketsObject implements Parcelable {

    /**
     * These fields have package visibility, so other classes in com.selnenia.jamhour.data.entities
     * can read or set them directly, bypassing the setters. All thirteen are Strings and start as
     * null.
     */
    String eventTicketId, eventId, ticketName, ticketPrice, availableAmount, allowedPerUser, soldOut, unlimitedAvailableAmount, unlimitedAllowedPerUser, promotionSet, isActive, dateAdded, dateModified;

    public String getEventTicketId() {
        return eventTicketId;
    }

    public void setEventTicketId(String eventTicketId) {
        this.eventTicketId = eventTicketId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getAllowedPerUser() {
        return allowedPerUser;
    }

    public void setAllowedPerUser(String allowedPerUser) {
        this.allowedPerUser = allowedPerUser;
    }

    public String getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }

    public String getUnlimitedAvailableAmount() {
        return unlimitedAvailableAmount;
    }

    public void setUnlimitedAvailableAmount(String unlimitedAvailableAmount) {
        this.unlimitedAvailableAmount = unlimitedAvailableAmount;
    }

    public String getUnlimitedAllowedPerUser() {
        return unlimitedAllowedPerUser;
    }

    public void setUnlimitedAllowedPerUser(String unlimitedAllowedPerUser) {
        this.unlimitedAllowedPerUser = unlimitedAllowedPerUser;
    }

    public String getPromotionSet() {
        return promotionSet;
    }

    public void setPromotionSet(String promotionSet) {
        this.promotionSet = promotionSet;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen Strings in the order they are declared. A null field is written as a
     * null string and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventTicketId);
        dest.writeString(this.eventId);
        dest.writeString(this.ticketName);
        dest.writeString(this.ticketPrice);
        dest.writeString(this.availableAmount);
        dest.writeString(this.allowedPerUser);
        dest.writeString(this.soldOut);
        dest.writeString(this.unlimitedAvailableAmount);
        dest.writeString(this.unlimitedAllowedPerUser);
        dest.writeString(this.promotionSet);
        dest.writeString(this.isActive);
        dest.writeString(this.dateAdded);
        dest.writeString(this.dateModified);
    }

    /**
     * The no-argument constructor leaves every field null so it can be filled through the setters.
     */
    public TicketsObject() {
    }

    /**
     * Mirrors writeToParcel value by value. The Parcel carries no names, only a sequence, so
     * adding a field means inserting one write and one read at matching positions.
     */
    protected TicketsObject(Parcel in) {
        this.eventTicketId = in.readString();
        this.eventId = in.readString();
        this.ticketName = in.readString();
        this.ticketPrice = in.readString();
        this.availableAmount = in.readString();
        this.allowedPerUser = in.readString();
        this.soldOut = in.readString();
        this.unlimitedAvailableAmount = in.readString();
        this.unlimitedAllowedPerUser = in.readString();
        this.promotionSet = in.readString();
        this.isActive = in.readString();
        this.dateAdded = in.readString();
        this.dateModified = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays when a TicketsObject
     * is read from a Parcel.
     */
    public static final Parcelable.Creator<TicketsObject> CREATOR = new Parcelable.Creator<TicketsObject>() {
        @Override
        public TicketsObject createFromParcel(Parcel source) {
            return new TicketsObject(source);
        }

        @Override
        public TicketsObject[] newArray(int size) {
            return new TicketsObject[size];
        }
    };
}
