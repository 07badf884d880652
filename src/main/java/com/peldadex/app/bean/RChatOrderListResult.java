/*
 * Holds chat_time, id, last_msg and not_read_count as strings. not_read_count is text, so using it
 * as a number, such as testing whether it is above zero, needs a parse first.
 */
package com.peldadex.app.bean;

public class RChatOrderListResult {
    private String chat_time;
    private String id;
    private String last_msg;
    private String not_read_count;

    public String getChat_time() {
        return chat_time;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getNot_read_count() {
        return not_read_count;
    }

    public void setNot_read_count(String not_read_count) {
        this.not_read_count = not_read_count;
    }
}
