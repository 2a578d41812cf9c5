package com.obtalia.reloaded.push.c2dm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Every received intent is sent on to the subclass's service. A wake lock is held until that
 * service calls completeWakefulIntent.
 */
public abstract class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Explicitly specify the service that will handle the intent.
		String className = getGCMIntentServiceClassName(context);
		// The target is a class in this app's own package, named by the subclass.
		ComponentName comp = new ComponentName(context.getPackageName(),
	            className);
	    // Start the service, keeping the device awake while it is launching.
	    startWakefulService(context, (intent.setComponent(comp)));
	}
	
	protected abstract String getGCMIntentServiceClassName(Context context);
}
