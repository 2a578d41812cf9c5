package com.selnenia.jamhour.data.entities;

/**
 * Reason given when a job offer is reposted or deleted.
 */
public class JobReason {
    private String reasonId;
    private String name;

    public String getReasonId() {
        return reasonId;
    }

    public String getName() {
        return name;
    }
}
