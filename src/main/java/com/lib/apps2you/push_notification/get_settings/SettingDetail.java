/*
 * Gson model of one setting inside a SettingHeader's Settings list, as returned by
 * GetRegistrationSettings and carried by Registration.
 */
package com.lib.apps2you.push_notification.get_settings;

import com.google.gson.annotations.SerializedName;

/**
 * A setting under a SettingHeader; Value above 0 means switched on.
 */
public class SettingDetail {

    /**
     * The id that APICalls.setRegistrationSetting sends as RegistrationSettingID to change this
     * setting.
     */
    @SerializedName("RegistrationSettingID")
    private String registrationSettingID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Value")
    private int value;

    public String getRegistrationSettingID() {
        return registrationSettingID;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
