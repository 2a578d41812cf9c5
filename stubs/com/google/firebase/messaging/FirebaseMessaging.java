// Stand-in for com.google.firebase.messaging.FirebaseMessaging (the Firebase service can't be
// reached here): the app's topic subscriptions are recorded in the device's preferences. Only the
// members the app calls.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final String PREFS = "firebase.messaging.standin";
    private static final String KEY_TOPICS = "topics";

    private final Application application;

    private FirebaseMessaging(Application application) {
        this.application = application;
    }

    public static FirebaseMessaging getInstance() {
        Application application = ActivityThread.currentApplication();
        if (application == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        return new FirebaseMessaging(application);
    }

    /**
     * Returns nothing and only records the topic on the device. Firebase's subscribeToTopic
     * returns a Task and subscribes through the server.
     */
    public void subscribeToTopic(String topic) {
        updateTopics(topic, true);
    }

    public void unsubscribeFromTopic(String topic) {
        updateTopics(topic, false);
    }

    private synchronized void updateTopics(String topic, boolean subscribe) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
        Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
        if (subscribe)
            topics.add(topic);
        else
            topics.remove(topic);
        prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
    }
}
