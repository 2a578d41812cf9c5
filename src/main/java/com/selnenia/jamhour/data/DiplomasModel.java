/*
 * Pairs a diploma id with its display name, both Strings. Implements Serializable so instances can
 * pass through Java serialization unchanged.
 */
package com.selnenia.jamhour.data;

import java.io.Serializable;

public class DiplomasModel implements Serializable{
    String diplomaId;
    String name;

    public String getDiplomaId() {
        return diplomaId;
    }

    public void setDiplomaId(String diplomaId) {
        this.diplomaId = diplomaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
