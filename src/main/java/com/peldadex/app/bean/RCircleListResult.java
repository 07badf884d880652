/*
 * Mutable holder for one list entry with five String properties (user_name, add_time, content,
 * category, id), each read and written only through its plain getter and setter pair.
 */
package com.peldadex.app.bean;

public class RCircleListResult {
    /**
     * Every field starts null and is never checked or converted, so callers must handle a missing
     * value themselves.
     */
    private String user_name;
    private String add_time;
    private String content;
    private String category;
    private String id;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
