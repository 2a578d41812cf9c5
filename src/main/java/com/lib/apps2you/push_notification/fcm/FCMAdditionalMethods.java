package com.lib.apps2you.push_notification.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Includes some wrapped methods for FCM to be used in the app.
 */
public class FCMAdditionalMethods {

    /* Subscribes to a specific topic its name is passed by the String topic
     */
    public static void subscribeToATopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    /* UnSubscribes to a specific topic its name is passed by the String topic
     */
    public static void unSubscribeToATopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /* returns true if the token of FCM is not empty, and false if the SDK is not connected to FCM.
     */
    public static boolean isUserSubscribedToFCM() {
        // getToken can return null before a token exists. isEmpty treats both null and "" as not
        // subscribed.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(token))
            return false;
        else
            return true;
    }

    /* Returns the registration token given by FCM.
     * return a string of the registration token.
     */
    public static String getFCMToken() {
        // May be null when FCM has not issued a token yet.
        String token = FirebaseInstanceId.getInstance().getToken();
        return token;
    }
}
