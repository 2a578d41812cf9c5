/*
 * The specialization model is read-only; its two fields come only from package code or reflection.
 */
package com.selnenia.jamhour.data;

/**
 * Specialization of the universities lookup.
 */
public class SpecializModel {
    String specializId;
    String name;

    public String getSpecializId() {
        return specializId;
    }

    public String getName() {
        return name;
    }
}
