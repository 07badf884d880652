/*
 * Holds add_time, content, is_friend and type as strings through plain accessors, with every field
 * null until set. is_friend is text rather than a boolean, so any flag check compares strings.
 */
package com.peldadex.app.bean;

public class RChatListResult {
    private String add_time;
    private String content;
    private String is_friend;
    private String type;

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

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
