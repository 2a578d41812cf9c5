/*
 * A single read-only shape serves both a booking summary and a single ticket. Fields that don't
 * apply to the current use stay null. The class implements Serializable so it can travel whole,
 * for instance in an Intent extra; all its fields are String, which serializes as is.
 */
package com.selnenia.jamhour.data;

import java.io.Serializable;

/**
 * Booking summary, or one ticket of a booking with its holder and QR code.
 */
public class TicketsHistoryDetailsModel implements Serializable {
    /**
     * Title, date and location describe the event; the amount and payment fields describe the
     * booking.
     */
    String title;
    String date;
    String location;
    /**
     * Amounts are kept as text and are not parsed, so no arithmetic is done on them here.
     */
    String totalAmount;
    String totalPaid;
    String paymentDate;
    /**
     * The ticket type and holder fields describe a single ticket.
     */
    String ticketName;
    String firstName;
    String lastName;
    String promotionId;
    String mobile;
    String email;
    /**
     * An identifier of this ticket, separate from the QR text.
     */
    String uniqid;
    String qr;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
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

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getQr() {
        return qr;
    }
}
