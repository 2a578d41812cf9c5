/*
 * Describes one ticket type of an event: its name, price, availability limits and sold-out flag,
 * plus attendee entries for the number of tickets picked. setNumberOfTickets links the count to
 * the attendee list by creating one prefilled entry per ticket. The object can be handed between
 * components as a Parcel, through writeToParcel, the Parcel constructor and CREATOR. It can also
 * travel through Java serialization.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class EventTickets implements Parcelable, Serializable{
    /**
     * String fields start as empty strings instead of null, so a new instance returns "" from its
     * getters until a setter runs; after unparcelling they hold whatever was written.
     */
    String eventTicketId = "";
    String eventId = "";
    String ticketName = "";
    String ticketPrice = "";
    String availableAmount = "";
    String allowedPerUser = "";
    String soldOut = "";
    String unlimitedAvailableAmount = "";
    String unlimitedAllowedPerUser = "";
    String isActive = "";
    String dateAdded = "";
    String dateModified = "";
    /**
     * Count of tickets chosen, kept apart from attendees; setNumberOfTickets is the only setter
     * that updates both together.
     */
    int numberOfTickets;
    /**
     * Null until setNumberOfTickets or setTicketUserInfos runs; getTicketUserInfos returns this
     * very reference, so changes to the returned list change this object.
     */
    ArrayList<TicketUserInfo> attendees;
    ArrayList<String> promotionSet;

    public EventTickets() {
    }

    public ArrayList<TicketUserInfo> getTicketUserInfos(){
        return this.attendees;
    }

    public void setTicketUserInfos(ArrayList<TicketUserInfo> ticketUserInfos){
        this.attendees = ticketUserInfos;
    }

    public int getNumberOfTickets(){
        return this.numberOfTickets;
    }

    /**
     * Replaces any existing attendee list rather than resizing it, so entries already filled in
     * are discarded. For a count of 3 the loop adds three entries, each from its own
     * TicketUserInfo.initFromPref call; a count of 0 or below leaves an empty list.
     */
    public void setNumberOfTickets(int numberOfTickets){
        this.numberOfTickets = numberOfTickets;
        attendees = new ArrayList<TicketUserInfo>();
        for (int i=0;i<numberOfTickets;i++){
            attendees.add(TicketUserInfo.initFromPref());
        }
    }

    public ArrayList<String> getPromotionSet() {
        return promotionSet;
    }

    public void setPromotionSet(ArrayList<String> promotionSet) {
        this.promotionSet = promotionSet;
    }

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

    public String getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since a Parcel stores
        // values by position only.
        dest.writeString(this.eventTicketId);
        dest.writeString(this.eventId);
        dest.writeString(this.ticketName);
        dest.writeString(this.ticketPrice);
        dest.writeString(this.availableAmount);
        dest.writeString(this.allowedPerUser);
        dest.writeString(this.soldOut);
        dest.writeString(this.unlimitedAvailableAmount);
        dest.writeString(this.unlimitedAllowedPerUser);
        dest.writeString(this.isActive);
        dest.writeString(this.dateAdded);
        dest.writeString(this.dateModified);
        // numberOfTickets and attendees are written independently, so after a round trip the
        // attendee list is restored as written, not rebuilt from the count.
        dest.writeInt(this.numberOfTickets);
        dest.writeTypedList(this.attendees);
        // writeStringList writes a -1 length for a null promotionSet, and createStringArrayList
        // reads that back as null.
        dest.writeStringList(this.promotionSet);
    }

    /**
     * Reads in the same order as writeToParcel and assigns attendees directly, bypassing
     * setNumberOfTickets, so initFromPref is not called on restore.
     */
    protected EventTickets(Parcel in) {
        this.eventTicketId = in.readString();
        this.eventId = in.readString();
        this.ticketName = in.readString();
        this.ticketPrice = in.readString();
        this.availableAmount = in.readString();
        this.allowedPerUser = in.readString();
        this.soldOut = in.readString();
        this.unlimitedAvailableAmount = in.readString();
        this.unlimitedAllowedPerUser = in.readString();
        this.isActive = in.readString();
        this.dateAdded = in.readString();
        this.dateModified = in.readString();
        this.numberOfTickets = in.readInt();
        this.attendees = in.createTypedArrayList(TicketUserInfo.CREATOR);
        this.promotionSet = in.createStringArrayList();
    }

    /**
     * Android looks up this public static final field by name to rebuild instances, including the
     * typed lists that EventDetails reads with EventTickets.CREATOR.
     */
    public static final Parcelable.Creator<EventTickets> CREATOR = new Parcelable.Creator<EventTickets>() {
        @Override
        public EventTickets createFromParcel(Parcel source) {
            return new EventTickets(source);
        }

        @Override
        public EventTickets[] newArray(int size) {
            return new EventTickets[size];
        }
    };
}
