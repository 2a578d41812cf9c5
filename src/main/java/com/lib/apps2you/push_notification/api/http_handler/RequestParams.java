package com.lib.apps2you.push_notification.api.http_handler;

import java.util.HashMap;

/**
 * Named string values of a request: its form fields or its headers. Adding a name again replaces
 * the value; a null value is sent as an empty string.
 */
public class RequestParams {

    private HashMap<String, String> data = new HashMap<>();

    public RequestParams() {
    }

    public void add(String key, String value) {
        data.put(key, value == null ? "" : value);
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
