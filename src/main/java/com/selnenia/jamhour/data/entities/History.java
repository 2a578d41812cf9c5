package com.selnenia.jamhour.data.entities;

import java.io.Serializable;

/**
 * One year of a member's cotisation history; paid is "1" when settled.
 */
public class History implements Serializable {
    private String year;
    private String amount;
    private String paid;

    public String getYear() {
        return year;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaid() {
        return paid;
    }
}
