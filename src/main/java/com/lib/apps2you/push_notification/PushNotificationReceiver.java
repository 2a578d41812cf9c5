package com.lib.apps2you.push_notification;

import android.content.Intent;

/**
 * Told when an activity is opened or resumed with the intent of a tapped push notification.
 */
public interface PushNotificationReceiver {

    void onPushNotificationReceived(Intent intent);
}
