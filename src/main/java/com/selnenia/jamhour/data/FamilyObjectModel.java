/*
 * Stores a family situation as an int id, a String isWith and an int isPublic. These are exposed
 * through plain getters and setters with no checks.
 */
package com.selnenia.jamhour.data;

public class FamilyObjectModel {
    int familySituationId;
    String isWith;
    int isPublic;

    public int getFamilySituationId() {
        return familySituationId;
    }

    public void setFamilySituationId(int familySituationId) {
        this.familySituationId = familySituationId;
    }

    public String getIsWith() {
        return isWith;
    }

    public void setIsWith(String isWith) {
        this.isWith = isWith;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
