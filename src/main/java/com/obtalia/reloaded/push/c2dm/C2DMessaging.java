/*
 * Registers or unregisters the device with GoogleCloudMessaging on a new background thread for
 * each call. It then starts an ACTION_REGISTRATION intent carrying the outcome as extras: the
 * registration id or the unregistered flag on success, the error extra when an IOException is
 * thrown.
 */
package com.obtalia.reloaded.push.c2dm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device with the messaging service (GoogleCloudMessaging) off the main thread and
 * delivers the answer to the app's C2DMBaseReceiver service as an ACTION_REGISTRATION intent.
 */
public class C2DMessaging
{
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	public static void register(final Context context, final String senderId)
	{
		// GoogleCloudMessaging.register blocks on the network, so it runs on its own thread rather
		// than the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// setPackage keeps the intent inside this app, so only its own service declared
				// for the action receives it.
				Intent answer = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
				try {
					answer.putExtra(EXTRA_REGISTRATION_ID, GoogleCloudMessaging.getInstance(context).register(senderId));
				} catch (IOException e) {
					answer.putExtra(EXTRA_ERROR, e.getMessage());
				}
				context.startService(answer);
			}
		}).start();
	}

	public static void unregister(final Context context)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent answer = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
				try {
					GoogleCloudMessaging.getInstance(context).unregister();
					// The value only needs to be non-null; the receiver checks for the extra's
					// presence.
					answer.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
				} catch (IOException e) {
					answer.putExtra(EXTRA_ERROR, e.getMessage());
				}
				context.startService(answer);
			}
		}).start();
	}
}
