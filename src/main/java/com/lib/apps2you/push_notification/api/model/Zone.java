package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A circular zone of the push server: its centre and its diameter in metres.
 */
public class Zone {

    @SerializedName("Identity")
    private String identity;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    @SerializedName("Diameter")
    private double diameter;

    public String getIdentity() {
        return identity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDiameter() {
        return diameter;
    }
}
