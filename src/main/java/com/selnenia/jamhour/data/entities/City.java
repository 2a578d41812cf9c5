package com.selnenia.jamhour.data.entities;

/**
 * City of a country (register form lookups).
 */
public class City {
}
