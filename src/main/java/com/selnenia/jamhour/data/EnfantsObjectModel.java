/*
 * Describes one child entry: name, gender, date of birth and isPublic, each annotated for Gson
 * under a JSON key equal to its field name. The String fields start as empty strings rather than
 * null, so their getters return "" until a value is set.
 */
package com.selnenia.jamhour.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnfantsObjectModel {
    @SerializedName("name")
    @Expose
    String name = "";
    @SerializedName("gender")
    @Expose
    String gender = "";
    @SerializedName("dob")
    @Expose
    String dob = "";
    @SerializedName("isPublic")
    @Expose
    int isPublic;
    /**
     * Carries no Gson annotations, unlike the fields above. It is filled only through
     * setFormattedDate, independently of dob.
     */
    String formattedDate = "";

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
