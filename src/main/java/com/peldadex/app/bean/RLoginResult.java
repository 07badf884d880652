/*
 * Mutable holder for a login result: six String fields, including a token and the user's id, name
 * and avator, each stored and returned unchanged.
 */
package com.peldadex.app.bean;

public class RLoginResult {
    private String credit_info;
    /**
     * token is stored as given; nothing here tracks expiry, and the value stays until a caller
     * replaces it through setToken.
     */
    private String token;
    private String user_avator;
    private String user_id;
    private String user_name;
    private String user_queue;

    public String getCredit_info() {
        return credit_info;
    }

    public void setCredit_info(String credit_info) {
        this.credit_info = credit_info;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_queue() {
        return user_queue;
    }

    public void setUser_queue(String user_queue) {
        this.user_queue = user_queue;
    }
}
