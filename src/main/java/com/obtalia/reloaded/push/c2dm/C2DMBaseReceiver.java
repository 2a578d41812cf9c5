package com.obtalia.reloaded.push.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Service that receives the registration answers C2DMessaging sends: an intent with action
 * C2DMessaging.ACTION_REGISTRATION carrying "registration_id" (registered) or "unregistered".
 * A subclass is declared in the manifest with an intent filter on that action.
 */
public abstract class C2DMBaseReceiver extends IntentService
{
	private static final String TAG = "C2DMBaseReceiver";

	public C2DMBaseReceiver()
	{
		super("C2DMBaseReceiver");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent == null || !C2DMessaging.ACTION_REGISTRATION.equals(intent.getAction()))
			return;
		String registrationId = intent.getStringExtra(C2DMessaging.EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(C2DMessaging.EXTRA_ERROR);
		if (error != null)
			Log.e(TAG, "Registration error: " + error);
		else if (intent.getStringExtra(C2DMessaging.EXTRA_UNREGISTERED) != null)
			onUnregistered(getApplicationContext());
		else if (registrationId != null)
			onRegistered(getApplicationContext(), registrationId);
	}

	public abstract void onRegistered(Context context, String registrationID);

	public abstract void onUnregistered(Context context);

	public abstract String getAppID();

	public abstract boolean isHttps();

	public abstract String getSenderID();
}
