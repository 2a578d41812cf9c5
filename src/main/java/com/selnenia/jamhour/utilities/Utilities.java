package com.selnenia.jamhour.utilities;

/**
 * Date formatting, the same as Methods'.
 */
public class Utilities {

    /**
     * Rewrites a date given in inFormat in outFormat; a date that doesn't parse is returned as it
     * came.
     */
    public static String formatDate(String date, String inFormat, String outFormat) {
        return Methods.formatDateInOut(date, inFormat, outFormat);
    }
}
