/*
 * Receives every FCM data message, reports its receipt to the push server when it carries both a
 * push id and a broadcast flag, and then always passes it to the subclass's onMessage. The receipt
 * report runs synchronously before the subclass sees the message.
 */
package com.lib.apps2you.push_notification.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.utils.PushUtils;

import java.util.Map;

/**
 * class to listen for changes in the messages from FCM server
 */
public abstract class FCMMessagingListener extends FirebaseMessagingService {

    //the main entry point for all the push notification when received from FCM server.
    @Override
    public void onMessageReceived(RemoteMessage message) {

        message.getFrom();
        Map<String, String> data = message.getData();


        String pushId = "";
        if (data.containsKey(PushUtils.PushKeys.MESSAGE_PUSH_ID)) {
            pushId = data.get(PushUtils.PushKeys.MESSAGE_PUSH_ID);
        }
        int isBroadcast = -1;
        if (data.containsKey(PushUtils.PushKeys.MESSAGE_IS_BROADCAST)) {
            // Integer.valueOf throws NumberFormatException on a non-numeric value, which ends the
            // call before onMessage runs.
            isBroadcast = Integer.valueOf(data.get(PushUtils.PushKeys.MESSAGE_IS_BROADCAST));
        }
        // Both fields must be present, e.g. PushID "abc" with IsBroadcast "0"; the report is also
        // skipped when a controller exists and getEnableOnView returns false.
        if (!TextUtils.isEmpty(pushId) && isBroadcast != -1)
            if ((PushNotificationController.getInstance() == null || PushNotificationController.getInstance().getEnableOnView()))
                PushProxy.addStatusReceivedPushNotificationSync(this, pushId, isBroadcast, "", "");
        onMessage(this, message);
    }

    protected abstract void onMessage(Context context, RemoteMessage message);


}
