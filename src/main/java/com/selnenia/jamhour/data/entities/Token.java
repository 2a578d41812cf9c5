package com.selnenia.jamhour.data.entities;

/**
 * Access token the server issues; the app keeps it in the "token" preference.
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}
