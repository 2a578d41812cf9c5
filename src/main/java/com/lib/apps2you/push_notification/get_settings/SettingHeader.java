/*
 * Gson model of one top-level group in the registration settings that GetRegistrationSettings
 * returns and Registration carries: its own id, name and switch value, plus child SettingDetail
 * entries.
 */
package com.lib.apps2you.push_notification.get_settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A group of registration settings with its own switch; Value above 0 means switched on.
 */
public class SettingHeader {

    /**
     * Can itself be passed to APICalls.setRegistrationSetting as RegistrationSettingID, so the
     * group's switch changes like any child setting's.
     */
    @SerializedName("RegistrationSettingID")
    private String registrationSettingID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Value")
    private int value;

    /**
     * Null when the reply has no Settings key, since Gson leaves a missing field unset.
     */
    @SerializedName("Settings")
    private ArrayList<SettingDetail> settings;

    public String getRegistrationSettingID() {
        return registrationSettingID;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public ArrayList<SettingDetail> getSettings() {
        return settings;
    }
}
