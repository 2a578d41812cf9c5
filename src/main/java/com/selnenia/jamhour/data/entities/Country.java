package com.selnenia.jamhour.data.entities;

/**
 * Country of the register form. Id "-1" is the list's prompt entry.
 */
public class Country {
    private String countryId;
    private String countryName;

    public Country() {
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
