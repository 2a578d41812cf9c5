package com.selnenia.jamhour.data.entities;

/**
 * One news item or family-book entry as its detail screen shows it.
 */
public class NewsDetails {
    private String image;
    private String title;
    private String date;
    private String text;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }
}
