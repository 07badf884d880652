/*
 * Holds six strings, iconname, id, item_set_name, name, name_en and quality, each with a getter
 * and setter that store and return it unchanged.
 */
package com.peldadex.app.bean;

public class GearPositionBean {
    private String iconname;
    private String id;
    private String item_set_name;
    private String name;
    private String name_en;
    private String quality;

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem_set_name() {
        return item_set_name;
    }

    public void setItem_set_name(String item_set_name) {
        this.item_set_name = item_set_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * name_en and name are separate fields; setting one leaves the other as it was, and neither
     * falls back to the other when null.
     */
    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
