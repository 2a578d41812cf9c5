package com.selnenia.jamhour.data.entities;

/**
 * Nationality of the register form, keyed by its country id.
 */
public class Nationality {
    private String countryId;
    private String name;

    public Nationality() {
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
