/*
 * Holds ten strings for one list entry, each with a plain getter and setter and null until set;
 * levels are text as well.
 */
package com.peldadex.app.bean;

public class DatabaseItemListBean {
    private String icon;
    private String id;
    /**
     * Item and required levels are strings: compared as text, "10" comes before "9", so parse them
     * with Integer.parseInt before any numeric comparison.
     */
    private String item_level;
    private String job;
    private String name;
    private String name_en;
    private String q;
    private String require_level;
    /**
     * Slot, job and type are free text here; no allowed values are enforced.
     */
    private String slot;
    private String type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returned as stored, so an id that was never set reads null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem_level() {
        return item_level;
    }

    public void setItem_level(String item_level) {
        this.item_level = item_level;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getRequire_level() {
        return require_level;
    }

    public void setRequire_level(String require_level) {
        this.require_level = require_level;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
