package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;

import java.util.ArrayList;

/**
 * The device's registration on the push server, as it answers register. ForceRefreshToken "1" asks
 * the device for a new FCM token instead of keeping this registration.
 */
public class Registration {

    @SerializedName("RegistrationGuid")
    private String registrationGuid;

    @SerializedName("ForceRefreshToken")
    private String forceRefreshToken;

    @SerializedName("RegistrationSettings")
    private ArrayList<SettingHeader> registrationSettings;

    public String getRegistrationGuid() {
        return registrationGuid;
    }

    public String isForceRefreshToken() {
        return forceRefreshToken;
    }

    public ArrayList<SettingHeader> getRegistrationSettings() {
        return registrationSettings;
    }
}
