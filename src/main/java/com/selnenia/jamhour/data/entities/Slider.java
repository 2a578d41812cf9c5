package com.selnenia.jamhour.data.entities;

/**
 * Slide of the home slider: its image, and the link and title a tap opens.
 */
public class Slider {
    private String imagePath;
    private String url;
    private String title;

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
