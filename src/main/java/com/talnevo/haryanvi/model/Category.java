package com.talnevo.haryanvi.model;

/**
 * One category of getCategories and of CategoryVideo.
 */
public class Category {
    private String categoryid;
    private String name;

    public String getCategoryid() {
        return categoryid;
    }

    public String getName() {
        return name;
    }
}
