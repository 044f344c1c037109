/*
 * Gson fills these three string fields from the JSON keys of the same names.
 */
package com.talnevo.haryanvi.model;

/**
 * The ad that getAds returns.
 */
public class Ad {
    private String adid;
    private String image;
    private String link;

    public String getAdid() {
        return adid;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
