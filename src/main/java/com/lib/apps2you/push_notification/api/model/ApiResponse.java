package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The push server's reply: Status 1 for success (anything else is a refusal), a message, and the
 * data of the call.
 */
public class ApiResponse<T> {

    @SerializedName("Status")
    private int status;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private T data;

    public boolean isSuccess() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
