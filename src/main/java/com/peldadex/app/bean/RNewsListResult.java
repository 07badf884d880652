/*
 * Mutable holder for one article list entry with five properties; all are Strings except
 * art_thumb, which is an array.
 */
package com.peldadex.app.bean;

public class RNewsListResult {
    private String add_time;
    private String art_id;
    /**
     * The getter returns this same array and the setter keeps the caller's array, so edits to its
     * elements by either side show up here; it is null until set.
     */
    private String[] art_thumb;
    private String art_title;
    private String comment_count;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String[] getArt_thumb() {
        return art_thumb;
    }

    public void setArt_thumb(String[] art_thumb) {
        this.art_thumb = art_thumb;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
