/*
 * Mutable holder for one reply to a left message, with ten String fields exposed through matching
 * getter and setter pairs. The fields form two parallel groups, from_user_* and to_user_*, plus
 * id, leave_id, msg and add_time; nothing here ties a reply to its parent beyond the leave_id
 * value a caller sets.
 */
package com.peldadex.app.bean;

public class RLeaveMsgReplyResult {
    private String add_time;
    /**
     * from_user_* and to_user_* each carry id, name and avator separately; the class never checks
     * that they describe different users or that an id and its name agree.
     */
    private String from_user_avator;
    private String from_user_id;
    private String from_user_name;
    private String id;
    /**
     * leave_id is a plain String with no reference to any other object.
     */
    private String leave_id;
    private String msg;
    private String to_user_avator;
    private String to_user_id;
    private String to_user_name;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getFrom_user_avator() {
        return from_user_avator;
    }

    public void setFrom_user_avator(String from_user_avator) {
        this.from_user_avator = from_user_avator;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public void setFrom_user_name(String from_user_name) {
        this.from_user_name = from_user_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTo_user_avator() {
        return to_user_avator;
    }

    public void setTo_user_avator(String to_user_avator) {
        this.to_user_avator = to_user_avator;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }
}
