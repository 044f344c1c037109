package com.talnevo.haryanvi.model;

/**
 * One video of a list response. Fields are named as the JSON keys the server sends.
 */
public class Video {
    private String videoid;
    private String title;
    private String categoryid;

    public String getVideoid() {
        return videoid;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryid() {
        return categoryid;
    }
}
