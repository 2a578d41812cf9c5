package com.selnenia.jamhour.threading;

/**
 * Result of a task: a status code (1 success, 4 connectivity, 8 data, 16 server message), the
 * data on success, the exception as extra on failure, and an optional server message.
 */
public class BaseResponse<T, E> {
    private int mStatus;
    private T mData;
    private E mExtra;
    private String mMessage;

    public BaseResponse() {
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public E getExtra() {
        return mExtra;
    }

    public void setExtra(E extra) {
        mExtra = extra;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
