package com.talnevo.haryanvi.model;

import java.util.ArrayList;

/**
 * Answer of setFavouriteVideo and getSuggestedVideos: whether the video is now in the user's
 * favourites, and the suggested videos.
 */
public class Favourite {
    private boolean favourite;
    private ArrayList<Video> videos;

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
