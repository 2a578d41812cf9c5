package com.lib.apps2you.push_notification.api.listener;

/**
 * One of these is called for each version check, with the server's message.
 */
public interface CheckVersionListener {

    void allowAccess(String title, OnActionTaken onActionTaken);

    void forceUpdate(String title, OnActionTaken onActionTaken);

    void optionalUpdate(String title, OnActionTaken onActionTaken);

    void denyAccess(String title, OnActionTaken onActionTaken);

    void failure(String message);
}
