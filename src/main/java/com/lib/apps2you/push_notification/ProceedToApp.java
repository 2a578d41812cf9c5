package com.lib.apps2you.push_notification;

/**
 * Called by DefaultCheckVersionListener when the version check lets the user into the app.
 */
public interface ProceedToApp {

    void proceedToApp();
}
