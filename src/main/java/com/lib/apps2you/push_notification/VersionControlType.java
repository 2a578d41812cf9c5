package com.lib.apps2you.push_notification;

/**
 * Where the version check runs: only on the launcher activity, or on every activity resume.
 */
public enum VersionControlType {
    SPLASH_ONLY,
    ALL_ACTIVITIES
}
