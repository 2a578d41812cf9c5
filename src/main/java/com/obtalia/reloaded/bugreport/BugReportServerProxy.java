/*
 * Sends a crash record to a server as an HTTP POST and turns the server's reply into either
 * success or a DataException. reportBug(Bug) unpacks the record's getters into the field-by-field
 * overload. That overload builds a POST request with one parameter per stored column and hands it
 * to the inherited load. handleResponse then checks the parsed BugReportServerResponse. The
 * context is kept only to look up the request URL from string resources.
 */
package com.obtalia.reloaded.bugreport;

import android.content.Context;
import android.util.Log;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpServerProxy;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

/**
 * Posts one stored bug to the URL in selnenia_bugreport_report. Rejections and network failures
 * surface as exceptions.
 */
public class BugReportServerProxy extends HttpServerProxy<BugReportServerProxy.BugReportServerResponse> {
	
	private Context mContext;
	
	//////////////////////////// RESPONSES ///////////////////////
	
	public static class BugReportServerResponse{
		/**
		 * Server-supplied reason, used as the DataException message when a report is rejected.
		 */
		public String error;
		/**
		 * Zero marks a rejected report; any other value is treated as accepted.
		 */
		public int id;
	}
	
	//////////////////////////// ABSTRACT METHOD OVERRIDES ////////////////////////
	
	@Override
	protected String getDataString(BugReportServerResponse response) {
		// Returns null for every response, so no data string is derived from a report reply.
		return null;
	}
	
	@Override
	protected void handleResponse(BugReportServerResponse response)
			throws DataException {
		Log.d("BEEGEES", response.id + " " + response.error);
		// Example: a reply with id 0 and some error text throws DataException carrying that text,
		// which BugReportService catches in order to unlock the bug instead of deleting it.
		if(response.id == 0){
			throw new DataException(response.error);
		}
	}
	
	//////////////////////////// LIFE CYCLE MANAGEMENT ///////////////////////
	
	public BugReportServerProxy(Context context)
	{
		this.mContext = context;
	}
	
	//////////////////////////// API ////////////////////////////
	
	public void reportBug(int appId, int platformId, String osVersion,
			String packageName, String deviceBrand, String deviceModel,
			String deviceInfo, String className, String threadName,
			String crashMessage, String stacktrace, String dateCollected,
			String accounts) throws ConnectivityException, DataException {
		// The URL is resolved on every call from the context passed to the constructor.
		String requestUrl = mContext.getString(R.string.selnenia_bugreport_report);
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(requestUrl,
				 HttpDownload.HttpDownloadRequest.METHOD_POST);
		// Numeric fields are sent as decimal strings; the String fields go to addPostParam
		// unchanged.
		request.addPostParam("appId", String.valueOf(appId));
		request.addPostParam("platformId", String.valueOf(platformId));
		request.addPostParam("osVersion", osVersion);
		request.addPostParam("packageName", packageName);
		request.addPostParam("deviceBrand", deviceBrand);
		request.addPostParam("deviceModel", deviceModel);
		request.addPostParam("deviceInfo", deviceInfo);
		request.addPostParam("className", className);
		request.addPostParam("threadName", threadName);
		request.addPostParam("crashMessage", crashMessage);
		request.addPostParam("stacktrace", stacktrace);
		request.addPostParam("dateCollected", dateCollected);
		request.addPostParam("accounts", accounts);
		load(request, Void.class);
	}
	
	/**
	 * Argument order here must match the overload's parameter order: most neighbouring parameters
	 * are Strings, so a swap would still compile.
	 */
	public void reportBug(Bug bug) throws ConnectivityException, DataException{
		reportBug(bug.getAppId(), bug.getPlatformId(), bug.getOsVersion(), bug.getPackageName(), bug.getDeviceBrand(),
				bug.getDeviceModel(), bug.getDeviceInfo(), bug.getClassName(), bug.getThreadName(), bug.getCrashMessage(),
				bug.getStacktrace(), bug.getDateCollected(), bug.getAccounts());
	}
}
