package com.selnenia.jamhour.data.entities;

/**
 * Terms and conditions text (HTML).
 */
public class TermsAndConditions {
    private String text;

    public String getText() {
        return text;
    }
}
