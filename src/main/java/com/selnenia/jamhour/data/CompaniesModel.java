package com.selnenia.jamhour.data;

/**
 * Company of the professions lookup. Id "-1" is the list's prompt entry.
 */
public class CompaniesModel {
    String companyId;
    String name;

    public CompaniesModel() {
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
