/*
 * Holds one entry as eight strings, times, ids, content, avatar, the friend flag and type, each
 * with a plain getter and setter and null until set.
 */
package com.peldadex.app.bean;

public class ConsultChatListBean {
    /**
     * The time is kept as text, so ordering entries by it compares characters, not instants.
     */
    private String add_time;
    private String content;
    private String from_user_avatar;
    /**
     * Sender and receiver ids are strings, so matching them needs equals.
     */
    private String from_user_id;
    private String id;
    /**
     * A string flag; compare it with equals rather than ==.
     */
    private String is_friend;
    private String to_user_id;
    /**
     * Type is text too; no set of allowed values is enforced here.
     */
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

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
