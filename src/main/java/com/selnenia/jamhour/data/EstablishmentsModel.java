package com.selnenia.jamhour.data;

/**
 * School of the schools lookup. Id "-1" is the list's prompt entry.
 */
public class EstablishmentsModel {
    String establishmentId;
    String name;

    public EstablishmentsModel() {
    }

    public String getEstablishmentId() {
        return establishmentId;
    }

    public void setEstablishmentId(String establishmentId) {
        this.establishmentId = establishmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
