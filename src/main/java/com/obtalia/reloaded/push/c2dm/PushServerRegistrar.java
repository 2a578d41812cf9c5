/*
 * Sends registration, unregistration and settings requests to the push server as POSTs and turns
 * the replies into objects or exceptions. Each operation has an overload that defaults to plain
 * HTTP; the https flag picks both the endpoint string resource and an HttpsClient-backed download.
 * Replies are JSON with an integer "response" and a "data" field: a negative response becomes a
 * PushException carrying the data text, and a failed download becomes "Invalid server response".
 * Registration replies are parsed by Registration.parse, and settings lists by
 * RegistrationSetting.parseList.
 */
package com.obtalia.reloaded.push.c2dm;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.push.net.HttpsClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushServerRegistrar
{
	/**
	 * Reads MNC (Mobile Network Code) and MCC (Mobile Country Code)
	 * @return String array (String [], with two elements, MCC and MNC). In case if MNC and MCC cannot be read - null returned
	 */
	private static String[] getNetwork(Context context)
	{
		// The operator string holds the MCC in its first three characters and the MNC in the rest,
		// so "12345" becomes {"123", "45"}.
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		if (networkOperator != null && !networkOperator.equals("")) {
			
			String[] mccMnc = new String[] {networkOperator.substring(0, 3), networkOperator.substring(3)};
			return mccMnc;
		}
		
		// A null or empty operator gives null, and register then leaves out the mcc and mnc
		// parameters.
		return null;
	}
	
	/**
	 * Gets the Device's ID
	 * 
	 * @param context
	 * @return
	 */
	private static String getUniqueId(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id returned here is sent as the udid parameter on registration.
		final String id = tm.getDeviceId();
		return id;
	}
	
	public static Registration register(Context context, String id, String appID) throws PushException
	{
		// Same as the four-argument version with https set to false.
		return register(context, id, appID, false);
	}
	
	public static Registration register(Context context, String id, String appID, boolean https) throws PushException
	{
		String uniqueId = getUniqueId(context);
		// The platform API level is sent as the os parameter.
		int os_major_version = Build.VERSION.SDK_INT;
		String[] mccMnc = getNetwork(context);
		
		String requestUrl;
		if (https)
			requestUrl = context.getResources().getString(R.string.selnenia_push_register_https);
		else
			requestUrl = context.getResources().getString(R.string.selnenia_push_register);
		
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(requestUrl, HttpDownload.HttpDownloadRequest.METHOD_POST);
		// The push token from the messaging service goes up as token, alongside the app id, device
		// id and a fixed platform name.
		request.addPostParam("token", id);
		request.addPostParam("aid", appID);
		request.addPostParam("udid", uniqueId);
		request.addPostParam("platform", "AndroidGCM");
		request.addPostParam("os", String.valueOf(os_major_version));
		
		// MCC and MNC are optional and are sent only when getNetwork could read the operator.
		if (mccMnc != null)
		{
			request.addPostParam("mcc", mccMnc[0]);
			request.addPostParam("mnc", mccMnc[1]);
		}
		
		HttpDownload download;
		if (https)
		{
			// The HTTPS path wraps the request in a client built from the context, while the plain
			// path uses HttpDownload's default client.
			download = new HttpDownload(new HttpsClient(context), request);
		}
		else
		{
			download = new HttpDownload(request);
		}
		
		// The result is read straight after this call, so the request runs on the caller's thread;
		// onRegistered reaches here from an AsyncTask background method.
		HttpDownload.HttpDownloadResult result = download.startSync();
		if (result.getSuccess())
		{
			try
			{
				// Registration.parse throws PushException both for a negative server response and
				// for malformed JSON.
				Registration registration = Registration.parse(result.getStringData());
				return registration;
			}
			catch (PushException e)
			{
				// This catch must come first, or the general catch below would replace the
				// server's message with the generic one.
				throw e;
			}
			catch (Exception e)
			{
				// Any other failure, such as a runtime error while parsing, is reported with a
				// fixed message.
				throw new PushException("Could not parse server response");
			}
		}
		else
		{
			throw new PushException("Invalid server response");
		}
	}
	
	public static void unregister(Context context, String registrationID) throws PushException
	{
		unregister(context, registrationID, false);
	}
	
	
	public static void unregister(Context context, String registrationID, boolean https) throws PushException
	{
		String requestUrl;
		if (https)
			requestUrl = context.getResources().getString(R.string.selnenia_push_unregister_https);
		else
			requestUrl = context.getResources().getString(R.string.selnenia_push_unregister);
		
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(requestUrl, HttpDownload.HttpDownloadRequest.METHOD_POST);
		// Unregistration sends only the server-side registration id as rid.
		request.addPostParam("rid", registrationID);
		
		HttpDownload download;
		if (https)
			download = new HttpDownload(new HttpsClient(context), request);
		else
			download = new HttpDownload(request);
		
		HttpDownload.HttpDownloadResult result = download.startSync();
		if (result.getSuccess())
		{
			try
			{
				JSONObject top = new JSONObject(result.getStringData());
				// A negative response is turned into an exception with the server's data text, and
				// any other value counts as success.
				if (top.getInt("response") < 0)
					throw new PushException(top.getString("data")); 
			}
			catch (JSONException e)
			{
				// Invalid JSON or a missing response or data key ends up here with the JSON
				// library's message.
				throw new PushException(e.getMessage());
			}
		}
		else
		{
			throw new PushException("Invalid server response");
		}
	}
	
	public static List<RegistrationSetting> getRegistrationSettings(Context context, String registrationID) throws PushException
	{
		return getRegistrationSettings(context, registrationID, false);
	}
	
	public static List<RegistrationSetting> getRegistrationSettings(Context context, String registrationID, boolean https) throws PushException
	{
		String requestUrl;
		if (https)
			requestUrl = context.getResources().getString(R.string.selnenia_push_get_registration_settings_https);
		else
			requestUrl = context.getResources().getString(R.string.selnenia_push_get_registration_settings);
		
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(requestUrl, HttpDownload.HttpDownloadRequest.METHOD_POST);
		request.addPostParam("rid", registrationID);
		
		HttpDownload download;
		if (https)
			download = new HttpDownload(new HttpsClient(context), request);
		else
			download = new HttpDownload(request);
		
		HttpDownload.HttpDownloadResult result = download.startSync();
		if (result.getSuccess())
		{
			try
			{
				JSONObject top = new JSONObject(result.getStringData());
				if (top.getInt("response") < 0)
				{
					throw new PushException(top.getString("data")); 
				}
				else
				{
					// The data field is read as text and parsed again as a JSON array of settings.
					JSONArray data = new JSONArray(top.getString("data"));
					return RegistrationSetting.parseList(data);
				}
			}
			catch (PushException e)
			{
				// Rethrows the server's own error so the general catch below does not hide its
				// message.
				throw e;
			}
			catch (Exception e)
			{
				throw new PushException("Could not parse server response");
			}
		}
		else
		{
			throw new PushException("Invalid server response");
		}
	}
	
	public static boolean updateRegistrationSettings(Context context, List<RegistrationSetting> newSettingsList, String registrationID) throws PushException
	{
		return updateRegistrationSettings(context, newSettingsList, registrationID, false);
	}
	
	public static boolean updateRegistrationSettings(Context context, List<RegistrationSetting> newSettingsList, String registrationID, boolean https) throws PushException
	{
		String requestUrl;
		if (https)
			requestUrl = context.getResources().getString(R.string.selnenia_push_update_registration_settings_https);
		else
			requestUrl = context.getResources().getString(R.string.selnenia_push_update_registration_settings);
		
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(requestUrl, HttpDownload.HttpDownloadRequest.METHOD_POST);
		request.addPostParam("rid", registrationID);
		
		// Comma-separated ids of the enabled settings
		String sids = "";
		// Builds the ids of enabled settings with a trailing comma, so enabled ids 3 and 7 with 5
		// disabled give "3,7,".
		for (int i=0; i<newSettingsList.size(); i++) {
			if (newSettingsList.get(i).enabled)
				sids = sids + newSettingsList.get(i).id + ",";
		}
		// Drops the trailing comma, giving "3,7"; with nothing enabled an empty sids value is
		// still sent.
		if (sids.length()!=0)
			request.addPostParam("sids", sids.substring(0, sids.length()-1));
		else
			request.addPostParam("sids", sids);
		
		
		HttpDownload download;
		if (https)
			download = new HttpDownload(new HttpsClient(context), request);
		else
			download = new HttpDownload(request);
		
		HttpDownload.HttpDownloadResult result = download.startSync();
		if (result.getSuccess())
		{
			try
			{
				JSONObject top = new JSONObject(result.getStringData());
				// Only a negative response is an error; 200 and every other value fall through to
				// the true result.
				if (top.getInt("response") < 0)
				{
					throw new PushException(top.getString("data")); 
				}
				else if (top.getInt("response") == 200) {
					
				}
			}
			catch (PushException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new PushException("Could not parse server response");
			}
		}
		else
		{
			throw new PushException("Invalid server response");
		}
		
		// Failures always surface as PushException, so this method returns true whenever it
		// returns at all.
		return true;
	}
}
