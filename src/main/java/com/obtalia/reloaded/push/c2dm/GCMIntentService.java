package com.obtalia.reloaded.push.c2dm;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;

/**
 * Handles incoming GCM intents and receives the GCMRegistrar callbacks for registration and
 * unregistration.
 */
public abstract class GCMIntentService extends IntentService implements GCMRegistrar.GCMCallbacks {
	
	private static final String TAG = "GcmIntentService";
	/**
	 * The registrar calls back into this service from AsyncTask background threads.
	 */
	GCMRegistrar registrar = new GCMRegistrar(this);

    
	private PushRegistrationListener mPushRegListener;
	
	public PushRegistrationListener getPushRegListener() {
		return mPushRegListener;
	}

	public void setPushRegListener(PushRegistrationListener pushRegListener) {
		this.mPushRegListener = pushRegListener;
	}

	public GCMIntentService() {
		super("GcmIntentService");
	}
    @Override
    public void onRegistered(Context context, final String registrationID){
    	try {
			// Order matters: server registration, then local store, then the listener, then
			// onLocalRegistered. The listener hears onSuccess only once the registration is
			// stored. Any PushException goes to onError with its message.
			Registration registration = PushServerRegistrar.register(context, registrationID, getAppID(), isHttps());
			
			registration.store(context);
			if (mPushRegListener!=null)
				mPushRegListener.onSuccess();
			onLocalRegistered(registration);
			
		} catch (PushException e){
			e.printStackTrace();
			if (mPushRegListener!=null)
				mPushRegListener.onError(e.getMessage());
		}
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        
        // Only non-empty extras of type "gcm" reach onMessage. Other intents are dropped, but the
        // wake lock is still released below.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type: only regular messages
             * are handled, any other message type is ignored.
             */
        	if ("gcm".equals(messageType)) {
                onMessage(getApplicationContext(), intent);
                
        		Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
    
	@Override
	public void onUnregistered(Context context)
	{
		try
		{
			String registrationID = Registration.getStored(context).getRegistrationID();
			Registration.clearStored(context);
			PushServerRegistrar.unregister(context, registrationID, isHttps());
		}
		catch (PushException e)
		{
			e.printStackTrace();
			if (mPushRegListener!=null)
				mPushRegListener.onError(e.getMessage());
		}
	}
	
	public List<RegistrationSetting> getRegistrationSettings(Context context) throws PushException
	{
		return PushServerRegistrar.getRegistrationSettings(context, Registration.getStored(context).getRegistrationID(), isHttps());
	}
	
	public boolean updateRegistrationSettings(Context context, List<RegistrationSetting> newSettingsList) throws PushException
	{
		// Unlike C2DMReceiver, the stored settings are not updated here. A caller that wants the
		// local copy changed must store it itself.
		return PushServerRegistrar.updateRegistrationSettings(context, newSettingsList, Registration.getStored(context).getRegistrationID(), isHttps());
	}
	
	/**
	 * Enable push notifications: will trigger the device registration process
	 * @param activity
	 */
	public void enable(Activity activity)
	{
		if (!isEnabled(activity)) {
			// The package name is saved first so it can be read from storage through
			// Registration.getAppPackageName.
			Registration.setAppPackageName(activity, getPackageName());
			
			// True here means Play services are available. On false, checkPlayServices has already
			// shown a dialog or finished the activity.
			boolean noPlayServices = GCMRegistrar.checkPlayServices(activity);
			if (noPlayServices) { 
			    String regid = GCMRegistrar.getRegistrationId(activity);
			    // Empty means no GCM id was stored or the app version changed, so a fresh GCM
			    // registration is needed.
			    if (TextUtils.isEmpty(regid)) {
			        registrar.registerInBackground(activity, getSenderID());
			    } else {
			    	// isEnabled was false, so no RegistrationID is stored and getStored throws.
			    	// This path therefore registers the existing GCM id with the push server.
			    	try {
			    		// Check if it is registered with the server, otherwise retry
						Registration.getStored(activity).getRegistrationID();
					}
			    	catch (PushException e)	{
			    		retryRegisteringWithServer(activity, regid);
					}
			    }
			} else {
			    Log.v(TAG, "Already registered");
			}
		}
	}
	/**
	 * The second argument is passed on as the registration ID. onRegistered does blocking network
	 * I/O, so it runs off the main thread.
	 */
	public void retryRegisteringWithServer(final Context context, final String senderID) {
			AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
		@Override
		protected Void doInBackground(Void... params) {
			GCMIntentService.this.onRegistered(context, senderID);
			return null;
		}
	};
	asyncTask.execute();
}	

	public static String getRegistrationID(Context activity) {
		String regId = GCMRegistrar.getRegistrationId(activity);
		return regId;
	}
	
	/**
	 * Disable push notifications: will unregister the device from the push notification service
	 * @param context
	 */
	public void disable(Context context)
	{
		if (isEnabled(context))	{
			// The server and local data are cleared later in onUnregistered, and only if GCM
			// unregistration succeeds.
			registrar.unregisterInBackground(context);
		}
	}
	
	/**
	 * Is this device already registered to receive push notifications? 
	 * Note: Access to Local Storage is required to answer this question.
	 * @param context
	 * @return 
	 */
	public boolean isEnabled(Context context) {
		return Registration.isStored(context);
	}
	
	protected abstract void onMessage(final Context context, final Intent intent);
	public void onLocalRegistered(Registration mRegistration) {}
	
	public abstract String getSenderID();
	@Override
	public abstract String getPackageName();
	public abstract boolean isHttps();
	public abstract String getAppID();
	
	public interface PushRegistrationListener {
		void onSuccess();
		void onError(String errorMsg);
	}
	
}
