/*
 * Pairs a category String with a state String; both start null and are returned unchanged.
 */
package com.peldadex.app.bean;

public class RSellFirstCategoryResult {
    private String category;
    private String state;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
