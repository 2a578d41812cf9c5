/*
 * Holds the data-message keys used to read push fields and reads the app GUID that token
 * registration sends to the push server.
 */
package com.lib.apps2you.push_notification.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lib.apps2you.push_notification.R;
import com.lib.apps2you.push_notification.exception.PushException;

/**
 * Utilities used for Push Notification package
 */
public class PushUtils {
    /*
    Interface for Push Keys which used in FCM as a constant
     */
    public interface PushKeys {
        String MESSAGE_PUSH_ID = "PushID";
        String MESSAGE_REF_ID = "RefId";
        String MESSAGE_IS_BROADCAST = "IsBroadcast";
        String MESSAGE_NOTIFICATION_OBJECT = "notification";
        String MESSAGE_PUSH_VERSION = "PushVersion";
    }

    public static String getAppGUID(Context context) throws PushException {
        // A null or empty resource value throws PushException carrying the localized error message
        // instead of returning an empty id.
        String appGUID = context.getString(R.string.push_app_id);
        if (TextUtils.isEmpty(appGUID))
            throw new PushException(context.getString(R.string.error_app_id_not_found));
        return appGUID;
    }
}
