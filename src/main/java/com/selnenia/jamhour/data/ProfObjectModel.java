/*
 * The profession model has getters and setters for all fields except the company name, which has
 * only a getter. That name is therefore filled by package code or by reflection.
 */
package com.selnenia.jamhour.data;

/**
 * Profession of a member's profile: company id and name, title and other details.
 */
public class ProfObjectModel {
    String profession;
    String title;
    String other;
    /**
     * An int here, while CompaniesModel holds its ids as String, so copying between them needs a
     * conversion.
     */
    int companyId;
    String company;

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    /**
     * There is no setter, so this keeps whatever was loaded into the object.
     */
    public String getCompany() {
        return company;
    }
}
