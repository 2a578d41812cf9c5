package com.lib.apps2you.push_notification.api;

/**
 * Small helpers of the push API calls.
 */
public class APICallsUtils {

    /**
     * The time of a push status, in milliseconds since the epoch.
     */
    public static long getCurrentTimeInMilliSecs() {
        return System.currentTimeMillis();
    }
}
