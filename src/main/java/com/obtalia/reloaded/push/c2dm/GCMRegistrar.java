package com.obtalia.reloaded.push.c2dm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Stores the GCM registration id in its own preferences file, tagged with the app versionCode. GCM
 * register and unregister run on AsyncTasks and report through callbacks.
 */
public class GCMRegistrar {
	
	public interface GCMCallbacks {
		void onRegistered(Context context, String registrationId);
		void onUnregistered(Context context);
		void onError(Context context, Exception e);
	}

	private static final String TAG = "GCMRegistrar";
	
	GCMCallbacks callbacks;
	
	public GCMRegistrar(GCMCallbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	// Check the device to make sure it has the Google Play Services APK. 
	// If it doesn't, display a dialog that allows users to download the APK from the Google Play Store 
	// or enable it in the device's system settings.
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// Both failure branches return false: a recoverable error shows the resolution dialog,
		// anything else finishes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(activity, "This device is not supported", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public static String getRegistrationId(Context context) {
		
		// This is a preferences file separate from Registration's, so Registration.clearStored
		// leaves the GCM id in place.
		final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    // "" is the "none" value; callers test it with TextUtils.isEmpty.
	    if (registrationId.isEmpty()) {
	    	Log.i(TAG, "Registration not found.");
	    	return "";
	    }
	        
	    // Check if app was updated; if so, it must clear the registration ID
	    // since the existing regID is not guaranteed to work with the new
	    // app version.
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(context);
	    // Example: an id stored under versionCode 12 and read under 13 returns "". The old id
	    // stays in preferences until a new one overwrites it. MIN_VALUE as default never equals a
	    // real versionCode.
	    if (registeredVersion != currentVersion) {
	    	Log.i(TAG, "App version changed.");
	        return "";
	    }
	    return registrationId;
	}
	
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param registrationId registration ID
	 */
	public void storeRegistrationId(Context context, String registrationId) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    int appVersion = getAppVersion(context);
	    Log.i(TAG, "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, registrationId);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    // commit writes synchronously; this is called from the background thread in
	    // registerInBackground.
	    editor.commit();
	}
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	
	/**
	 * Gets the application version
	 * 
	 * @param context
	 * @return
	 */
	private static int getAppVersion(Context context) {
		try	{
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private static SharedPreferences getGCMPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return context.getSharedPreferences(GCMRegistrar.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}
	/**
	 * Created lazily on the first background call and shared by the register and unregister tasks.
	 */
	GoogleCloudMessaging gcm;
	
	public void registerInBackground(final Context context, final String senderID) {
		
        new AsyncTask<Void, Void, Void>() {
        	
            @Override
            protected Void doInBackground(Void... params) {
            	try {
            		if (gcm==null)
            			gcm = GoogleCloudMessaging.getInstance(context);
            		// Blocking network call; it must stay inside doInBackground.
            		String regID = gcm.register(senderID);
	                // Persist the regID - no need to register again.
            		storeRegistrationId(context, regID);
	                // The id is stored before the callback. If the server registration in
	                // onRegistered then fails, the next enable finds this id and takes the retry
	                // path.
	                if (callbacks!=null) {
	                	callbacks.onRegistered(context, regID);
	                }
            	} catch (IOException ex){
	             // If there is an error, don't just keep trying to register.
	             // Require the user to click a button again, or perform
	             // exponential back-off.
            		if (callbacks!=null) {
	                	// No retry is made here; the error goes to the callbacks only.
	                	callbacks.onError(context, ex);
	                }
         	}
            return null;
        }
    }.execute();
	}
	
	
	public void unregisterInBackground(final Context context) {
		
        new AsyncTask<Void, Void, Void>() {
        	
            @Override
            protected Void doInBackground(Void... params) {
            	try {
            		if (gcm==null)
            			gcm = GoogleCloudMessaging.getInstance(context);
            		// GCM is unregistered, then the id kept in this class's preferences is
            		// removed so the next enable registers with GCM again.
            		gcm.unregister();
            		getGCMPreferences(context).edit().remove(PROPERTY_REG_ID)
            				.remove(PROPERTY_APP_VERSION).commit();
	                if (callbacks!=null) {
	                	callbacks.onUnregistered(context);
	                }
            	} catch (IOException ex){
            		if (callbacks!=null) {
	                	callbacks.onError(context, ex);
	                }
         	}
            return null;
        }
    }.execute();
	}
}
