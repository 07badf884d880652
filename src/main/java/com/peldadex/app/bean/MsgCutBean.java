/*
 * Pairs a message text with an is_img flag; both are Strings, so the flag is compared as text
 * rather than read as a boolean.
 */
package com.peldadex.app.bean;

public class MsgCutBean {
    private String is_img;
    private String msg;

    public String getIs_img() {
        return is_img;
    }

    public void setIs_img(String is_img) {
        this.is_img = is_img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
