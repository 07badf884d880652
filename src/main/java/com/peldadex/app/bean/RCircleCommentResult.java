/*
 * Holds eight strings for one comment record, such as id, user_id, user_name, content, add_time,
 * reply_count and top_count, each behind a plain accessor pair that stores values unchanged.
 */
package com.peldadex.app.bean;

public class RCircleCommentResult {
    private String add_time;
    private String content;
    private String id;
    /**
     * reply_count is a stored string, not a size computed from any reply list, so it changes only
     * when setReply_count is called.
     */
    private String reply_count;
    private String top_count;
    private String user_avator;
    private String user_id;
    private String user_name;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getTop_count() {
        return top_count;
    }

    public void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * user_id and user_name are independent; changing one leaves the other as it was.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
