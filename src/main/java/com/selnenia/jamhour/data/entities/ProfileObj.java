package com.selnenia.jamhour.data.entities;

/**
 * Profile part of the login answer, stored into the preferences at login.
 */
public class ProfileObj {
    private String firstName;
    private String lastName;
    private String mobile;
    private String email;
    private String promotionId;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPromotionId() {
        return promotionId;
    }
}
