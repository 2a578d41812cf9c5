package com.lib.apps2you.push_notification.api.http_handler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives the outcome of AsyncHttpClient.post on the main thread. onSuccess gets status 1 and the
 * parsed object, or status 0 and null when the reply is not a JSON object; onFailure gets the
 * exception of a request that could not be completed.
 */
public abstract class JsonHttpResponseHandler {

    public abstract void onSuccess(int statusCode, HashMap<String, String> headers, JSONObject response);

    public abstract void onFailure(int statusCode, HashMap<String, String> headers, String responseString, Exception e);
}
