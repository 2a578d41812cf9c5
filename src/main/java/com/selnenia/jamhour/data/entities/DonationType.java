package com.selnenia.jamhour.data.entities;

/**
 * Donation type; value is sent back as donationType to list its donations.
 */
public class DonationType {
    private String value;
    private String title;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
