/*
 * Contract the host app implements to supply app version, country and location, feature switches
 * for push handling, hooks for building notifications and intents, and its version-control type.
 */
package com.lib.apps2you.push_notification;

import android.content.Intent;

import com.lib.apps2you.push_notification.response.Data;

public interface IOC {

    String getApplicationVersion();

    String getCountryCode();

    double getLatitude();

    double getLongitude();

    boolean enablePushHandlingOnLaunchActivity();

    boolean enableOnClick();

    boolean enableOnView();

    boolean enableFormURL();

    boolean enableZone();

    void onCreateNotification(Intent intent, Data data);

    void buildPendingIntent(Intent intent, Data data);

    VersionControlType getVersionControlType();
}
