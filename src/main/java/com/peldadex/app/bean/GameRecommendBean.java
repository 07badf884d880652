/*
 * Holds three independent strings, cover, id and name, each read and written through its own
 * accessor with no validation, and each null until its setter is called.
 */
package com.peldadex.app.bean;

public class GameRecommendBean {
    private String cover;
    private String id;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
