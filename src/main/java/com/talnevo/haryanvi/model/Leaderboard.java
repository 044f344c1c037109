/*
 * One ranked user: id, name and an integer count, read by Gson from same-named JSON keys.
 */
package com.talnevo.haryanvi.model;

/**
 * One row of getLeaderboard.
 */
public class Leaderboard {
    private String userid;
    private String name;
    private int count;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
