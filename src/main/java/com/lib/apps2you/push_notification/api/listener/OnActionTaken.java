package com.lib.apps2you.push_notification.api.listener;

/**
 * Called by a CheckVersionListener once the user has acted on the version-check answer.
 */
public interface OnActionTaken {

    void onActionTaken();
}
