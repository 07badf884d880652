/*
 * Holds has_sub, id, name and sub as strings. has_sub is not derived from sub, so the two can
 * disagree unless whoever sets them keeps them consistent.
 */
package com.peldadex.app.bean;

public class LinkedServerResult {
    private String has_sub;
    private String id;
    private String name;
    private String sub;

    public String getHas_sub() {
        return has_sub;
    }

    public void setHas_sub(String has_sub) {
        this.has_sub = has_sub;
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

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
