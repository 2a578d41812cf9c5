package com.selnenia.jamhour.data.entities;

/**
 * Answer of the server to a posted job offer or demand.
 */
public class AddJobResult {
}
