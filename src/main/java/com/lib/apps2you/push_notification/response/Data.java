package com.lib.apps2you.push_notification.response;

import java.io.Serializable;

/**
 * Serializable holder for the fields of one received push: its id, broadcast flag, payload,
 * notification, reference id, push version and whether it closes on click. Every setter returns
 * this so values can be chained, e.g. new Data().setPushID(id).setIsBroadcast(1).
 */
public class Data implements Serializable {

    private boolean isCloseOnClick;
    private String dataPayload;
    private String pushID;
    /**
     * Boxed, so null can mean the flag was never set, separate from 0.
     */
    private Integer isBroadcast;
    private Notification notification;
    private String refId;
    private String pushVersion;

    /**
     * Leaves every field at its default: false for isCloseOnClick and null for the rest.
     */
    public Data() {
    }

    /**
     * refId and pushVersion are not set here and stay null until their setters are called.
     */
    public Data(boolean isCloseOnClick, String dataPayload, String pushID, Integer isBroadcast, Notification notification) {
        this.isCloseOnClick = isCloseOnClick;
        this.dataPayload = dataPayload;
        this.pushID = pushID;
        this.isBroadcast = isBroadcast;
        this.notification = notification;
    }

    public boolean isCloseOnClick() {
        return isCloseOnClick;
    }

    public Data setCloseOnClick(boolean closeOnClick) {
        isCloseOnClick = closeOnClick;
        return this;
    }

    public String getDataPayload() {
        return dataPayload;
    }

    public Data setDataPayload(String dataPayload) {
        this.dataPayload = dataPayload;
        return this;
    }

    public String getPushID() {
        return pushID;
    }

    public Data setPushID(String pushID) {
        this.pushID = pushID;
        return this;
    }


    public Integer getIsBroadcast() {
        return isBroadcast;
    }

    public Data setIsBroadcast(Integer isBroadcast) {
        this.isBroadcast = isBroadcast;
        return this;
    }

    public Notification getNotification() {
        return notification;
    }

    public Data setNotification(Notification notification) {
        this.notification = notification;
        return this;
    }

    public String getRefId() {
        return refId;
    }

    public Data setRefId(String refId) {
        this.refId = refId;
        return this;
    }

    public String getPushVersion() {
        return pushVersion;
    }

    public Data setPushVersion(String pushVersion) {
        this.pushVersion = pushVersion;
        return this;
    }


}
