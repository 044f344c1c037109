/*
 * Gson fills the author id, author name and text from same-named JSON keys; there are no setters.
 */
package com.talnevo.haryanvi.model;

/**
 * One comment of getComments.
 */
public class Comment {
    private String userid;
    private String name;
    private String comment;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
