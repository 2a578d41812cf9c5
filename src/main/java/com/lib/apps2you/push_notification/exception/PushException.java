package com.lib.apps2you.push_notification.exception;

/**
 * Checked exception of the push library: missing app id, no stored registration, storage failures.
 * Callers show or log its message.
 */
public class PushException extends Exception {
    private static final long serialVersionUID = 1L;

    public PushException(String message) {
        super(message);
    }

    public PushException() {
        super();
    }
}
