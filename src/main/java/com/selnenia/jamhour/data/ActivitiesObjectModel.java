/*
 * Holds one set of activity entries as plain mutable fields: four int flags, two of which have a
 * String of free text beside them, plus an isPublic int. Nothing is parsed or checked; values pass
 * in and out unchanged through the getters and setters.
 */
package com.selnenia.jamhour.data;

public class ActivitiesObjectModel {
    /**
     * The flags are ints rather than booleans, so any int is stored as given. No check ties scout
     * to isScout or autres to isAutres.
     */
    int isCas;
    int isMej;
    int isScout;
    String scout;
    int isAutres;
    String autres;
    int isPublic;

    public int getIsCas() {
        return isCas;
    }

    public void setIsCas(int isCas) {
        this.isCas = isCas;
    }

    public int getIsMej() {
        return isMej;
    }

    public void setIsMej(int isMej) {
        this.isMej = isMej;
    }

    public int getIsScout() {
        return isScout;
    }

    public void setIsScout(int isScout) {
        this.isScout = isScout;
    }

    public String getScout() {
        return scout;
    }

    public void setScout(String scout) {
        this.scout = scout;
    }

    public int getIsAutres() {
        return isAutres;
    }

    public void setIsAutres(int isAutres) {
        this.isAutres = isAutres;
    }

    public String getAutres() {
        return autres;
    }

    public void setAutres(String autres) {
        this.autres = autres;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
