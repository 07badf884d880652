/*
 * Holds art_id, art_thumb and art_title as Strings returned unchanged; unlike the list entry,
 * art_thumb here is a single String, not an array.
 */
package com.peldadex.app.bean;

public class RNewsRecommendResult {
    private String art_id;
    private String art_thumb;
    private String art_title;

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getArt_thumb() {
        return art_thumb;
    }

    public void setArt_thumb(String art_thumb) {
        this.art_thumb = art_thumb;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }
}
