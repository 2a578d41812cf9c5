/*
 * Holds a push registration id and its settings list, builds one from the server's register reply,
 * and keeps it in a private SharedPreferences file. store writes the id and the JSON-encoded
 * settings, getStored reads them back, and isStored checks only the id key. The same file also
 * holds the saved app package name, so clearStored removes that too.
 */
package com.obtalia.reloaded.push.c2dm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration
{
	/**
	 * One preferences file is shared by the registration keys and appPackageName.
	 */
	static final String PREFERENCES = "com.obtalia.reloaded.push.c2dm";
	String registrationID;
	List<RegistrationSetting> registrationSettings;
	public static Registration parse(String JSONRegistration) throws PushException
	{
		try
		{
			// Expects {"response": n, "data": {"Id": ..., "RegSettings": [...]}}; a negative n or
			// any missing key or wrong type ends in PushException.
			JSONObject top = new JSONObject(JSONRegistration);
			if (top.getInt("response") < 0)
				throw new PushException(top.getString("data"));
			
			JSONObject data = top.getJSONObject("data");
			Registration registration = new Registration();
			registration.registrationID = data.getString("Id");
			registration.registrationSettings = RegistrationSetting.parseList(data.getJSONArray("RegSettings"));
			
			return registration;
		}
		catch (JSONException e)
		{
			throw new PushException(e.getMessage());
		}
	}
	
	public String getRegistrationID()
	{
		return registrationID;
	}
	
	public void setRegistrationID(String registrationID)
	{
		this.registrationID = registrationID;
	}
	
	public List<RegistrationSetting> getRegistrationSettings()
	{
		return registrationSettings;
	}
	
	public void setRegistrationSettings(List<RegistrationSetting> registrationSettings)
	{
		this.registrationSettings = registrationSettings;
	}
	
	public static boolean isStored(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// Only the id key is checked, so settings are not validated here.
		return preferences.contains("RegistrationID");
	}
	
	public static Registration getStored(Context context) throws PushException
	{
		Registration registration = new Registration();
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		registration.registrationID = preferences.getString("RegistrationID", null);
		// A missing id throws, which is how onUnregistered and the settings calls fail when the
		// device was never registered.
		if (registration.registrationID == null)
			throw new PushException("No registration found in SharedPreferences");
		
		try
		{
			// The settings were saved by store as JSON array text and are parsed back with
			// RegistrationSetting.parseList.
			String social = preferences.getString("RegistrationSettings", null);
			registration.registrationSettings = RegistrationSetting.parseList(new JSONArray(social));
		}
		catch (JSONException e)
		{
			throw new PushException("Corrupted data in SharedPreferences");
		}
		
		return registration;
	}
	
	public void store(Context context) throws PushException
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString("RegistrationID", registrationID);
		
		try
		{
			// If encoding fails the exception skips commit, so neither key is written.
			editor.putString("RegistrationSettings", RegistrationSetting.JSONEncode(registrationSettings).toString());
		}
		catch (JSONException e)
		{
			throw new PushException("Cannot store corrupted data in SharedPreferences");
		}
		
		editor.commit();
	}
	
	/**
	 * Removes from storage everything concerning the registration.
	 * @param context
	 */
	public static void clearStored(Context context)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		// Clears every key in the file, including appPackageName.
		editor.clear();
		editor.commit();
	}

	private static final String C2DMRECEIVERNAME = "com.obtalia.reloaded.push.c2dm";
	public static String getAppPackageName(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// Falls back to the fixed name when setAppPackageName was never called or the file was
		// cleared.
		String packageName = mPrefs.getString("appPackageName", C2DMRECEIVERNAME);
		return packageName;
	}
	
	/**
	 * GCMIntentService.enable writes the package name here before starting registration.
	 */
	public static void setAppPackageName(Context context, String packageName) {
		SharedPreferences mPrefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putString("appPackageName", packageName);
		ed.commit();
	}
}
