package com.selnenia.jamhour.data.entities;

import java.util.ArrayList;

/**
 * Yearbook entry: a class name and its members.
 */
public class Annuaire {
    private ArrayList<Member> members;
    private String name;

    public ArrayList<Member> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }
}
