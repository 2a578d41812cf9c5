package com.selnenia.jamhour.data.entities;

/**
 * Association a member may register with, with its terms. Id "-1" is the list's prompt entry.
 */
public class Associations {
    private String associationId;
    private String name;
    private String termsConditions;

    public Associations() {
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTermsConditions() {
        return termsConditions;
    }
}
