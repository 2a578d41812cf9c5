/*
 * One booking in the ticket history: read-only fields holding strings, made Serializable so it can
 * be passed whole between screens.
 */
package com.selnenia.jamhour.data;

import java.io.Serializable;

/**
 * Booking of a member's ticket history (used or upcoming).
 */
public class TicketsHistoryModel implements Serializable {
    /**
     * The booking's key, presumably used to fetch its TicketsHistoryDetailsModel entries.
     */
    String eventAttendeeId;
    String title;
    String location;
    String totalAmount;
    String totalPaid;
    /**
     * The currency is separate from the amount strings, so showing a total means joining the two.
     */
    String ticketCurrency;

    public String getEventAttendeeId() {
        return eventAttendeeId;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public String getTicketCurrency() {
        return ticketCurrency;
    }
}
