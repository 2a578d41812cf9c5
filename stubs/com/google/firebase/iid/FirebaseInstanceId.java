// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): the Firebase
// service can't be reached here. The token is made on the device and kept in its preferences;
// deleteInstanceId drops it, and the next getToken makes a new one. Each new token is announced to
// the app the way the host does: the app's service for com.google.firebase.INSTANCE_ID_EVENT is
// started, so its onTokenRefresh runs. Only the members the app calls.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {

    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "firebase.iid.standin";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** As with Firebase, there is no instance before the app's process is up. */
    public static synchronized FirebaseInstanceId getInstance() {
        Application application = ActivityThread.currentApplication();
        if (application == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        if (instance == null || instance.context != application)
            instance = new FirebaseInstanceId(application);
        return instance;
    }

    /** The device's token, made (and announced) when there is none. */
    public String getToken() {
        String token;
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            token = prefs.getString(KEY_TOKEN, null);
            if (token != null)
                return token;
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        announceTokenRefresh();
        return token;
    }

    /** Drops the token; the next getToken makes a new one. */
    public void deleteInstanceId() throws IOException {
        synchronized (FirebaseInstanceId.class) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).commit();
        }
    }

    private void announceTokenRefresh() {
        Intent intent = new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty())
            return;
        intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w("FirebaseInstanceId", "token refresh not delivered: " + e);
        }
    }
}
