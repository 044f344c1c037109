/*
 * Body type of getTrendingFragment in ApiService: three independent Video lists behind plain
 * accessors, each null until set and returned as the same instance that was stored, so a caller's
 * changes show through.
 */
package com.talnevo.haryanvi.model;

import java.util.ArrayList;

public class Trending {
    private ArrayList<Video> trendingVideos;
    private ArrayList<Video> userWatchingVideos;
    private ArrayList<Video> newVideos;

    public ArrayList<Video> getTrendingVideos() {
        return trendingVideos;
    }

    public void setTrendingVideos(ArrayList<Video> trendingVideos) {
        this.trendingVideos = trendingVideos;
    }

    public ArrayList<Video> getUserWatchingVideos() {
        return userWatchingVideos;
    }

    public void setUserWatchingVideos(ArrayList<Video> userWatchingVideos) {
        this.userWatchingVideos = userWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }
}
