/*
 * Carries the five Video lists that make up the body type of getHomeFragment in ApiService, each
 * behind a plain getter and setter with no checks or copying. A list stays null until its setter
 * runs, and a getter hands back the stored list itself, so changes made through it are seen by
 * every holder.
 */
package com.talnevo.haryanvi.model;

import java.util.ArrayList;

public class HomeFragmentModel {
    private ArrayList<Video> evergreensongs;
    private ArrayList<Video> oldsongs;
    private ArrayList<Video> newVideos;


    /**
     * Each list is independent, so setting one leaves the others as they were, including any that
     * are still null.
     */
    private ArrayList<Video> recommendedVideos;
    private ArrayList<Video> continueWatchingVideos;

    public ArrayList<Video> getRecommendedVideos() {
        return recommendedVideos;
    }

    public void setRecommendedVideos(ArrayList<Video> recommendedVideos) {
        this.recommendedVideos = recommendedVideos;
    }

    public ArrayList<Video> getContinueWatchingVideos() {
        return continueWatchingVideos;
    }

    public void setContinueWatchingVideos(ArrayList<Video> continueWatchingVideos) {
        this.continueWatchingVideos = continueWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }

    public ArrayList<Video> getEvergreensongs() {
        return evergreensongs;
    }

    public void setEvergreensongs(ArrayList<Video> evergreensongs) {
        this.evergreensongs = evergreensongs;
    }

    public ArrayList<Video> getOldsongs() {
        return oldsongs;
    }

    public void setOldsongs(ArrayList<Video> oldsongs) {
        this.oldsongs = oldsongs;
    }
}
