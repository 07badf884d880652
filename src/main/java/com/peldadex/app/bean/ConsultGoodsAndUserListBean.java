/*
 * Holds one row that pairs a user with a goods listing and with that conversation's state: last
 * message content, update time and unread count. Every field is a plain String with a getter and
 * setter. Nothing is parsed, checked or derived here, so callers convert values when they need
 * numbers or times.
 */
package com.peldadex.app.bean;

/**
 * No constructor is declared, so the default one leaves every field null until its setter runs; a
 * getter called first returns null, not an empty string.
 */
public class ConsultGoodsAndUserListBean {
    private String user_id;
    private String user_name;
    private String user_status;
    private String bbs_nick_name;
    private String user_avator;
    private String credit_score;
    private String user_tags;
    private String relation_id;
    /**
     * Held as text, so sorting rows by update_time compares characters, not times;
     * "9:05".compareTo("10:00") is positive because '9' follows '1', so lexical order matches time
     * order only when all values share one fixed-width format.
     */
    private String update_time;
    private String last_msg_content;
    private String goods_id;
    private String goods_name;
    /**
     * goods_price stays a String; summing or comparing prices needs parsing first, and a null or
     * non-numeric value fails at that parse, not when it is set.
     */
    private String goods_price;
    private String goods_publish_time;
    private String goods_cover;
    /**
     * The unread count is text, so arithmetic must parse it: "3" + 1 in Java concatenates to "31"
     * instead of giving 4.
     */
    private String not_read_count;

    /**
     * Returns the stored reference with no fallback, so code that builds display text gets "Id:
     * null" from "Id: " + getUser_id() when the value was never set.
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * Stores whatever it receives, including null, an empty string or surrounding spaces; no
     * trimming or validation happens on any setter in this class.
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

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getBbs_nick_name() {
        return bbs_nick_name;
    }

    public void setBbs_nick_name(String bbs_nick_name) {
        this.bbs_nick_name = bbs_nick_name;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(String user_tags) {
        this.user_tags = user_tags;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getLast_msg_content() {
        return last_msg_content;
    }

    public void setLast_msg_content(String last_msg_content) {
        this.last_msg_content = last_msg_content;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_publish_time() {
        return goods_publish_time;
    }

    public void setGoods_publish_time(String goods_publish_time) {
        this.goods_publish_time = goods_publish_time;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public String getNot_read_count() {
        return not_read_count;
    }

    public void setNot_read_count(String not_read_count) {
        this.not_read_count = not_read_count;
    }
}
