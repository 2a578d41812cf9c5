package com.lib.apps2you.push_notification.api.listener;

/**
 * Result of a push API call, delivered on the main thread.
 */
public interface ResponseListener<T> {

    void Success(T result);

    void failure(String message);
}
