package com.selnenia.jamhour.data.entities;

/**
 * Past year a member settles, sent to the server as Gson JSON (keys year, paid).
 */
public class CotisationModel {
    private int year;
    private int paid;

    public CotisationModel() {
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }
}
