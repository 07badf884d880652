/*
 * Holds one reply record as eleven strings: its own id, comment_id and parent_id, the sender's id
 * and name, the target name, content, add_time, parent_content, top_count and user_avator. Each
 * accessor pair reads or replaces one field only, with no checks.
 */
package com.peldadex.app.bean;

public class RCircleCommentReplyResult {
    private String add_time;
    private String comment_id;
    private String content;
    private String id;
    private String parent_content;
    /**
     * parent_id and parent_content are stored separately; nothing here fetches or checks the
     * content for a given parent_id, so both must be set together.
     */
    private String parent_id;
    private String send_user_id;
    private String send_user_name;
    /**
     * to_user_name stands alone; there is no to_user_id field, unlike send_user_id for the sender.
     */
    private String to_user_name;
    private String top_count;
    private String user_avator;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_content() {
        return parent_content;
    }

    public void setParent_content(String parent_content) {
        this.parent_content = parent_content;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getTop_count() {
        return top_count;
    }

    /**
     * top_count is text, so incrementing it means parsing, adding and setting a new string; "3"
     * becomes "4" only through that round trip.
     */
    public void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }
}
