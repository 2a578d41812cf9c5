package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of user information sent by setUserInfo.
 */
public class KeyValuePair {

    @SerializedName("Key")
    private String key;

    @SerializedName("Value")
    private String value;
}
