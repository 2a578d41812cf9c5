/*
 * The school entry has getters and setters for each field, including the school id and name. The
 * attendance years are plain strings, with no format or order checked here.
 */
package com.selnenia.jamhour.data;

/**
 * School of a member's profile: the school id and name and the years attended.
 */
public class ScolaireObjectModel {
    /**
     * Free text, and nothing checks that dateFrom comes before dateTo.
     */
    String dateFrom;
    String dateTo;
    String other;
    /**
     * An int here, while EstablishmentsModel holds its ids as String, so copying between them
     * needs a conversion.
     */
    int establishmentId;
    String establishment;

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int getEstablishmentId() {
        return establishmentId;
    }

    public void setEstablishmentId(int establishmentId) {
        this.establishmentId = establishmentId;
    }

    public String getEstablishment() {
        return establishment;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
    }
}
