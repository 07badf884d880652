/*
 * Holds four string values, cover, id, title and url, each with a plain getter and setter; every
 * field starts null until set.
 */
package com.peldadex.app.bean;

public class AdBean {
    private String cover;
    private String id;
    private String title;
    private String url;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
