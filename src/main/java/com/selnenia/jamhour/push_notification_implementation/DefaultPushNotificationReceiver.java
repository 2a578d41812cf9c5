/*
 * Implements the library's receiver callback with an empty body, so a received push intent
 * triggers no action here.
 */
package com.selnenia.jamhour.push_notification_implementation;

import android.content.Intent;

import com.lib.apps2you.push_notification.PushNotificationReceiver;

public class DefaultPushNotificationReceiver implements PushNotificationReceiver {
    @Override
    public void onPushNotificationReceived(Intent intent) {
    }
}
