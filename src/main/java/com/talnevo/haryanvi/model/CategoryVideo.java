package com.talnevo.haryanvi.model;

import java.util.ArrayList;

/**
 * Parsed from getCategoryVideos (getHomeFragment3): the categories and their videos.
 */
public class CategoryVideo {
    private ArrayList<Category> categories;
    private ArrayList<Video> videos;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
