/*
 * Holds one education entry. Diploma, university and specialization are Strings, and each has a
 * matching String id field; other holds free text, and isPublic is an int. Names and ids are set
 * independently, so nothing keeps a name consistent with its id.
 */
package com.selnenia.jamhour.data;

public class UniObjectModel {
    String diploma;
    String university;
    String specialization;
    String other;
    int isPublic;
    /**
     * The three id fields are declared on one line and are separate from the name fields above.
     * Setting diploma does not change diplomaId, and setting diplomaId does not change diploma.
     */
    String diplomaId, universityId, specializationId;

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDiploma() {
        return diploma;
    }

    public void setDiploma(String diploma) {
        this.diploma = diploma;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public String getDiplomaId() {
        return diplomaId;
    }

    public void setDiplomaId(String diplomaId) {
        this.diplomaId = diplomaId;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getSpecializationId() {
        return specializationId;
    }

    public void setSpecializationId(String specializationId) {
        this.specializationId = specializationId;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
