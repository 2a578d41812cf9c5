/*
 * Holds one sort or filter option: an id, a display name, whether it is chosen now, and whether it
 * is predefined. After construction only selected can change, through setSelected.
 */
package com.selnenia.jamhour.data.entities;

/**
 * Sort or filter choice of a list screen.
 */
public class Filter {
    private String id;
    private String name;
    private boolean selected;
    private boolean predefined;

    public Filter(String id, String name, boolean selected, boolean predefined) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.predefined = predefined;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPredefined() {
        return predefined;
    }
}
