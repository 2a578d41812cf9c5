package com.selnenia.jamhour.utilities;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class MyLogs {

    private static final String TAG = "Jamhour";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
