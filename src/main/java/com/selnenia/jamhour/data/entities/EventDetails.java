/*
 * Holds one event's details, mostly as strings, together with its ticket types, attendee tickets,
 * sponsors, articles and album. The whole object can pass between Android components as a Parcel.
 * Plain getters and setters fill and read the fields. writeToParcel and the Parcel constructor
 * must visit the fields in exactly the same order, because a Parcel carries no field names, only a
 * sequence of values. Android uses the CREATOR field to rebuild an instance from a Parcel.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnenia.jamhour.data.entities.Albums.AlbumEvent;

import java.util.ArrayList;

public class EventDetails implements Parcelable

{

    /**
     * Backing field for both getEventId/setEventId and getEventID/setEventID, so a value set
     * through either pair is seen through the other.
     */
    private String eventId;
    private String eventCode;
    private String dateAdded;
    private String title;
    private String image;
    private String linkPromo;
    private String date;
    private String location;
    private String price;
    private String text;
    /**
     * Coordinates are kept as text, so callers must parse them before any numeric use; this class
     * hands back whatever string was stored, null included.
     */
    private String lat;
    private String lon;
    private String noOfViews;
    /**
     * Flags such as isActive, isDeleted, isFree and soldOut are strings here; this class never
     * compares or converts them, so their meaning rests on the text stored.
     */
    private String isActive;
    private String isDeleted;
    /**
     * Stays null when never set or when a null list was parcelled; getIsAttending hides that from
     * callers by returning an empty list instead.
     */
    private ArrayList<TicketWrapper> isAttending;
    /**
     * Adult and kid prices, like price and currency, stay as the raw text stored; no arithmetic or
     * formatting is done in this class.
     */
    private String adultPrice;
    private String kidPrice;
    private String isFree;
    private String associationId;
    private String zoneId;
    private String soldOut;
    private String totalRegularTickets;
    private String totalAdultTickets;
    private String totalKidTickets;
    private String video;
    private String currency;
    private String featureTop;
    private String featureInHomepage;
    private String featureStartDate;
    private String featureEndDate;
    private String eventTypeID;
    private String previewAttendees;
    /**
     * The only primitive field: it defaults to 0 and travels through the Parcel with
     * writeInt/readInt rather than as a string.
     */
    private int isUpcoming;
    private ArrayList<EventTickets> tickets;
    /**
     * Neither writeToParcel nor the Parcel constructor touches this list, so an instance rebuilt
     * from a Parcel has it null.
     */
    private ArrayList<TicketsObject> ticketsObjects;
    private ArrayList<Sponsor> sponsorDetails;
    private ArrayList<Article> eventArticles;
  /**
   * Shared by getAlbum/getAlbums and setAlbum/setAlbums; both naming pairs read and write this
   * same reference.
   */
  private AlbumEvent albums;


    public ArrayList<EventTickets> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<EventTickets> tickets) {
        this.tickets = tickets;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFeatureTop() {
        return featureTop;
    }

    public void setFeatureTop(String featureTop) {
        this.featureTop = featureTop;
    }

    public String getFeatureInHomepage() {
        return featureInHomepage;
    }

    public void setFeatureInHomepage(String featureInHomepage) {
        this.featureInHomepage = featureInHomepage;
    }

    public String getFeatureStartDate() {
        return featureStartDate;
    }

    public void setFeatureStartDate(String featureStartDate) {
        this.featureStartDate = featureStartDate;
    }

    public String getFeatureEndDate() {
        return featureEndDate;
    }

    public void setFeatureEndDate(String featureEndDate) {
        this.featureEndDate = featureEndDate;
    }

    public String getEventTypeID() {
        return eventTypeID;
    }

    public void setEventTypeID(String eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public String getPreviewAttendees() {
        return previewAttendees;
    }

    public void setPreviewAttendees(String previewAttendees) {
        this.previewAttendees = previewAttendees;
    }

    public int getIsUpcoming() {
        return isUpcoming;
    }

    public void setIsUpcoming(int isUpcoming) {
        this.isUpcoming = isUpcoming;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public ArrayList<Article> getEventArticles() {
        return eventArticles;
    }

    public void setEventArticles(ArrayList<Article> eventArticles) {
        this.eventArticles = eventArticles;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setAlbums(AlbumEvent albums) {
        this.albums = albums;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public ArrayList<Sponsor> getSponsorDetails() {
        return sponsorDetails;
    }

    public AlbumEvent getAlbum() {
        return albums;
    }

    public void setAlbum(AlbumEvent albums) {
        this.albums = albums;
    }

    public void setSponsorDetails(ArrayList<Sponsor> sponsorDetails) {
        this.sponsorDetails = sponsorDetails;
    }

    public String getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }

    public String getTotalRegularTickets() {
        return totalRegularTickets;
    }

    public void setTotalRegularTickets(String totalRegularTickets) {
        this.totalRegularTickets = totalRegularTickets;
    }

    public String getTotalAdultTickets() {
        return totalAdultTickets;
    }

    public void setTotalAdultTickets(String totalAdultTickets) {
        this.totalAdultTickets = totalAdultTickets;
    }

    public String getTotalKidTickets() {
        return totalKidTickets;
    }

    public void setTotalKidTickets(String totalKidTickets) {
        this.totalKidTickets = totalKidTickets;
    }

    /**
     * When the field is null this returns a fresh empty list without storing it, so items added to
     * that list are lost; to attach tickets, pass a list to setIsAttending.
     */
    public ArrayList<TicketWrapper> getIsAttending() {
        if (isAttending == null)
            return new ArrayList<>();
        else
            return isAttending;
    }

    public ArrayList<TicketsObject> getTicketsObjects() {
        return this.ticketsObjects;
    }

    public void setTicketsObjects(ArrayList<TicketsObject> ticketsObjects) {
        this.ticketsObjects = ticketsObjects;
    }

    public AlbumEvent getAlbums() {
        return albums;
    }

    public void setIsAttending(ArrayList<TicketWrapper> isAttending) {
        this.isAttending = isAttending;
    }

    public String getEventID() {
        return eventId;
    }

    public void setEventID(String eventID) {
        this.eventId = eventID;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkPromo() {
        return linkPromo;
    }

    public void setLinkPromo(String linkPromo) {
        this.linkPromo = linkPromo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getNoOfViews() {
        return noOfViews;
    }

    public void setNoOfViews(String noOfViews) {
        this.noOfViews = noOfViews;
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

    public String getKidPrice() {
        return kidPrice;
    }

    public void setKidPrice(String kidPrice) {
        this.kidPrice = kidPrice;
    }

    public String getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(String adultPrice) {
        this.adultPrice = adultPrice;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }


    /**
     * Leaves every object field null and isUpcoming 0; callers that build an instance and then
     * fill it through setters rely on this constructor.
     */
    public EventDetails() {
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need special Parcel handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel format: each value must be read back at the same position in
        // the Parcel constructor. Inserting, removing or reordering a line without mirroring it
        // there shifts every later read, so strings land in the wrong fields or a list is read
        // where a string was written.
        dest.writeString(this.eventId);
        dest.writeString(this.eventCode);
        dest.writeString(this.dateAdded);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.linkPromo);
        dest.writeString(this.date);
        dest.writeString(this.location);
        dest.writeString(this.price);
        dest.writeString(this.text);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        dest.writeString(this.noOfViews);
        dest.writeString(this.isActive);
        dest.writeString(this.isDeleted);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null, so null and empty lists stay distinct across the round trip.
        dest.writeTypedList(isAttending);
        dest.writeString(this.adultPrice);
        dest.writeString(this.kidPrice);
        // The album is written together with its class name, so reading it back needs a class
        // loader that can find AlbumEvent.
        dest.writeParcelable(this.albums, flags);
        // Each typed list is rebuilt with the element type's CREATOR on the reading side, so the
        // element types here must match the ones passed to createTypedArrayList in the
        // constructor.
        dest.writeTypedList(this.sponsorDetails);
        dest.writeTypedList(this.eventArticles);
        dest.writeTypedList(this.tickets);
        dest.writeString(this.soldOut);
        dest.writeString(this.totalRegularTickets);
        dest.writeString(this.totalAdultTickets);
        dest.writeString(this.totalKidTickets);
        dest.writeString(this.isFree);
        dest.writeString(this.currency);
        dest.writeString(this.video);
        dest.writeString(this.associationId);
        dest.writeString(this.zoneId);
        dest.writeString(this.featureTop);
        dest.writeString(this.featureInHomepage);
        dest.writeString(this.featureStartDate);
        dest.writeString(this.featureEndDate);
        dest.writeString(this.eventTypeID);
        dest.writeString(this.previewAttendees);
        // isUpcoming is the last value on both sides; a new field can be added after it, provided
        // the write and the read are added together.
        dest.writeInt(this.isUpcoming);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; it is
     * protected and reached through CREATOR.
     */
    protected EventDetails(Parcel in) {
        this.eventId = in.readString();
        this.eventCode = in.readString();
        this.dateAdded = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.linkPromo = in.readString();
        this.date = in.readString();
        this.location = in.readString();
        this.price = in.readString();
        this.text = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.noOfViews = in.readString();
        this.isActive = in.readString();
        this.isDeleted = in.readString();
        // TicketWrapper.CREATOR builds each element; a null list written earlier comes back as
        // null, not as an empty list.
        this.isAttending = in.createTypedArrayList(TicketWrapper.CREATOR);
        this.adultPrice = in.readString();
        this.kidPrice = in.readString();
        // Passing AlbumEvent's class loader lets the parcelled album class be resolved; a null
        // album written earlier comes back null.
        this.albums = in.readParcelable(AlbumEvent.class.getClassLoader());
        this.sponsorDetails = in.createTypedArrayList(Sponsor.CREATOR);
        this.eventArticles = in.createTypedArrayList(Article.CREATOR);
        this.tickets = in.createTypedArrayList(EventTickets.CREATOR);
        this.soldOut = in.readString();
        this.totalRegularTickets = in.readString();
        this.totalAdultTickets = in.readString();
        this.totalKidTickets = in.readString();
        this.isFree = in.readString();
        this.currency = in.readString();
        this.video = in.readString();
        this.associationId = in.readString();
        this.zoneId = in.readString();
        this.featureTop = in.readString();
        this.featureInHomepage = in.readString();
        this.featureStartDate = in.readString();
        this.featureEndDate = in.readString();
        this.eventTypeID = in.readString();
        this.previewAttendees = in.readString();
        this.isUpcoming = in.readInt();
    }

    /**
     * Android finds this field by name when unparcelling, so it must keep the name CREATOR and
     * stay public static final.
     */
    public static final Parcelable.Creator<EventDetails> CREATOR = new Parcelable.Creator<EventDetails>() {
        @Override
        public EventDetails createFromParcel(Parcel source) {
            return new EventDetails(source);
        }

        // Supplies a correctly typed array of nulls of the given size, used when Android unparcels
        // arrays of this type.
        @Override
        public EventDetails[] newArray(int size) {
            return new EventDetails[size];
        }
    };
}
