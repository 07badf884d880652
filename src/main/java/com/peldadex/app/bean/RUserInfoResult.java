/*
 * Mutable holder for a user's profile values: eight String fields, each set and returned unchanged
 * by its own getter and setter.
 */
package com.peldadex.app.bean;

public class RUserInfoResult {
    private String alipay_true_name;
    private String alipay_user_name;
    /**
     * name_is_change is a flag kept as text; the class never interprets it, so callers compare its
     * contents and must treat null, the unset default, explicitly.
     */
    private String name_is_change;
    private String user_avator;
    private String user_name;
    /**
     * The contact fields user_phone, user_qq and user_wx are independent; any of them may be null
     * while others are set, and none is checked for format.
     */
    private String user_phone;
    private String user_qq;
    private String user_wx;

    public String getAlipay_true_name() {
        return alipay_true_name;
    }

    public void setAlipay_true_name(String alipay_true_name) {
        this.alipay_true_name = alipay_true_name;
    }

    public String getAlipay_user_name() {
        return alipay_user_name;
    }

    public void setAlipay_user_name(String alipay_user_name) {
        this.alipay_user_name = alipay_user_name;
    }

    public String getName_is_change() {
        return name_is_change;
    }

    public void setName_is_change(String name_is_change) {
        this.name_is_change = name_is_change;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_wx() {
        return user_wx;
    }

    public void setUser_wx(String user_wx) {
        this.user_wx = user_wx;
    }
}
