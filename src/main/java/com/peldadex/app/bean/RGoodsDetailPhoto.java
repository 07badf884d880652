/*
 * Holds a cover value and a photo count, both settable and returned unchanged.
 */
package com.peldadex.app.bean;

public class RGoodsDetailPhoto {
    private String cover;
    /**
     * An int, so it reads 0 rather than null when never set.
     */
    private int photo_num;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }
}
