/*
 * Persists a list of PushMessage objects under one preferences key as Gson JSON, so they survive
 * restarts until cleared. addPushMessage reads the whole list through getPushMessages, appends one
 * item and writes the list back. clearStoredMessages drops the key, after which getPushMessages
 * returns an empty list. All three methods are static synchronized on the class, so within one
 * process an add never interleaves with another add or a clear.
 */
package com.lib.apps2you.push_notification.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.api.model.PushMessage;

import java.util.ArrayList;

/**
 * The queue of push statuses not yet accepted by the push server, kept as a JSON list in
 * preferences.
 */
public class PushMessagePreferences {

    private static final String PREFERENCES_NAME = "push_notification_messages";
    private static final String KEY_PUSH_MESSAGES = "PushMessages";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null; empty when nothing is queued.
     */
    public static synchronized ArrayList<PushMessage> getPushMessages(Context context) {
        String json = getPreferences(context).getString(KEY_PUSH_MESSAGES, null);
        ArrayList<PushMessage> pushMessages = null;
        if (json != null) {
            // The anonymous TypeToken keeps the ArrayList<PushMessage> element type, so Gson
            // builds PushMessage items; stored text "null" yields null, which the next line turns
            // into an empty list.
            pushMessages = new Gson().fromJson(json, new TypeToken<ArrayList<PushMessage>>() {
            }.getType());
        }
        return pushMessages == null ? new ArrayList<PushMessage>() : pushMessages;
    }

    public static synchronized void addPushMessage(Context context, PushMessage pushMessage) {
        ArrayList<PushMessage> pushMessages = getPushMessages(context);
        pushMessages.add(pushMessage);
        // commit writes synchronously, so the queue is on disk before the method returns.
        getPreferences(context).edit().putString(KEY_PUSH_MESSAGES, new Gson().toJson(pushMessages)).commit();
    }

    public static synchronized void clearStoredMessages(Context context) {
        getPreferences(context).edit().remove(KEY_PUSH_MESSAGES).commit();
    }
}
