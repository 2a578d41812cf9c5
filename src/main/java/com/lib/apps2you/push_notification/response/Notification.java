/*
 * Holds the displayable content of a push; being Serializable, it can travel in an Intent extra or
 * a Bundle. The three-argument constructor leaves badge at 0, and the four-argument one delegates
 * to it before setting badge.
 */
package com.lib.apps2you.push_notification.response;

import java.io.Serializable;

/**
 * The visible part of a push: title, body, optional image URL and badge count.
 */
public class Notification implements Serializable {

    private String title;
    private String body;
    private String image;
    private int badge;

    public Notification(String title, String body, String image) {
        this.title = title;
        this.body = body;
        this.image = image;
    }

    public Notification(String title, String body, String image, int badge) {
        this(title, body, image);
        this.badge = badge;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }
}
