package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A status of a received push sent back to the push server: StatusType 3 when it was received, 4
 * when its notification was tapped.
 */
public class PushMessage {

    @SerializedName("MsgGuid")
    private String msgGuid;

    @SerializedName("StatusType")
    private int statusType;

    @SerializedName("IsBroadcast")
    private int isBroadcast;

    @SerializedName("StatusTime")
    private long statusTime;

    @SerializedName("RefId")
    private String refId;

    @SerializedName("PushVersion")
    private String pushVersion;

    @SerializedName("RegistrationGuid")
    private String registrationGuid;

    public PushMessage(String msgGuid, int statusType, int isBroadcast, long statusTime, String refId, String pushVersion, String registrationGuid) {
        this.msgGuid = msgGuid;
        this.statusType = statusType;
        this.isBroadcast = isBroadcast;
        this.statusTime = statusTime;
        this.refId = refId;
        this.pushVersion = pushVersion;
        this.registrationGuid = registrationGuid;
    }
}
