/*
 * Holds id, parent_data and to_user_name as Strings set and returned unchanged. parent_data is
 * plain text here, so any structure inside it must be decoded by the caller.
 */
package com.peldadex.app.bean;

public class RPublishCommentResult {
    private String id;
    private String parent_data;
    private String to_user_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_data() {
        return parent_data;
    }

    public void setParent_data(String parent_data) {
        this.parent_data = parent_data;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }
}
