package com.obtalia.reloaded.push.c2dm;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Abstract receiver that keeps the push server and local storage in step with device registration.
 * Subclasses supply getAppID, isHttps and getSenderID.
 */
public abstract class C2DMReceiver extends C2DMBaseReceiver
{	
	@Override
	public void onRegistered(Context context, String registrationID)
	{
		try
		{
			Registration registration;
			
			// The server registers first and only a parsed Registration is stored. A failed server
			// call leaves local storage untouched, so isEnabled stays false.
			registration = PushServerRegistrar.register(context, registrationID, getAppID(), isHttps());
			if (!registration.getRegistrationSettings().isEmpty())
				Log.e("TagPush", registration.getRegistrationSettings().get(0).getId()+registration.getRegistrationSettings().get(0).getName()+registration.getRegistrationSettings().get(0).isEnabled());
			registration.store(context);
		}
		catch (PushException e)
		{
			e.printStackTrace();
		}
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
		}
	}
	
	public List<RegistrationSetting> getRegistrationSettings(Context context) throws PushException
	{
		return PushServerRegistrar.getRegistrationSettings(context, Registration.getStored(context).getRegistrationID(), isHttps());
	}
	
	public boolean updateRegistrationSettings(Context context, List<RegistrationSetting> newSettingsList) throws PushException
	{
		// The local copy of the settings is replaced only after the server accepts the new list.
		if (PushServerRegistrar.updateRegistrationSettings(context, newSettingsList, Registration.getStored(context).getRegistrationID(), isHttps())) {
			Registration tempRegistration = Registration.getStored(context);
			tempRegistration.setRegistrationSettings(newSettingsList);
			tempRegistration.store(context);
			Log.e("TagPush", tempRegistration.getRegistrationSettings().toString());
			return true;
		}
		
		return false;
	}
	
	/**
	 * Enable push notifications: will trigger the device registration process
	 * @param context
	 */
	public void enable(Context context)
	{
		// Only local storage is checked, so a device with nothing stored registers again.
		if (!isEnabled(context))
		{
			C2DMessaging.register(context, getSenderID());
		}
	}
	
	/**
	 * Disable push notifications: will unregister the device from the push notification service
	 * @param context
	 */
	public void disable(Context context)
	{
		if (isEnabled(context))
		{
			C2DMessaging.unregister(context);
		}
	}
	
	/**
	 * Is this device already registered to receive push notifications? 
	 * Note: Access to Local Storage is required to answer this question.
	 * @param context
	 * @return 
	 */
	public boolean isEnabled(Context context)
	{
		return Registration.isStored(context);
	}
}
