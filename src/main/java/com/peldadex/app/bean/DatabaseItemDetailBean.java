/*
 * Holds five strings, icon, id, name, name_en and q, each behind a plain getter and setter, all
 * null until set.
 */
package com.peldadex.app.bean;

public class DatabaseItemDetailBean {
    private String icon;
    private String id;
    private String name;
    private String name_en;
    /**
     * Kept as text like the rest; this class neither checks nor converts it.
     */
    private String q;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
}
