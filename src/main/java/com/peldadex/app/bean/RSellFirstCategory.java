/*
 * Mutable holder with five String fields, category, id, level, name and sub, each exposed by a
 * getter and setter. sub is a single String, not a list, so any nested items it holds must be
 * decoded by whoever reads it.
 */
package com.peldadex.app.bean;

public class RSellFirstCategory {
    private String category;
    private String id;
    private String level;
    private String name;
    private String sub;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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
