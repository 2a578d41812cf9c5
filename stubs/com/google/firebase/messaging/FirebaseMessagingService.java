// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (the Firebase service can't be
// reached here): the host starts it with com.google.firebase.MESSAGING_EVENT and the message in the
// intent's extras; it builds the RemoteMessage and calls onMessageReceived on a worker thread, as
// Firebase does. Only the members the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(new RemoteMessage(extras));
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
