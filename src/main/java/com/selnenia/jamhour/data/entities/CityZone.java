package com.selnenia.jamhour.data.entities;

/**
 * Zone of a city (register form lookups).
 */
public class CityZone {
}
