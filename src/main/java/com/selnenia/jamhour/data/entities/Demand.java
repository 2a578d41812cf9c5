/*
 * The job demand is read-only: every field is a string with a getter, and there are no setters.
 * Its values are filled by package code or reflection.
 */
package com.selnenia.jamhour.data.entities;

/**
 * Job demand. memberID is its author; expiryFlag is "1" once it has expired.
 */
public class Demand {
    private String id;
    private String title;
    private String type;
    private String date;
    private String location;
    private String description;
    /**
     * Comparing this with the current member's id tells whether the demand is theirs.
     */
    private String memberID;
    /**
     * A string, so callers compare it to "1" as text rather than as a number.
     */
    private String expiryFlag;
    private String expiryDate;

    /**
     * The getter is named getID while the field is id.
     */
    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getExpiryFlag() {
        return expiryFlag;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
