package com.selnenia.jamhour.data;

import java.io.Serializable;

/**
 * University of the universities lookup. Id "-1" is the list's prompt entry.
 */
public class UniversitiesModel implements Serializable {
    String universityId;
    String name;

    public UniversitiesModel() {
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
