/*
 * Mutable holder for one message record with fourteen String fields, each read and written through
 * its own getter and setter. Several fields identify related records (goods_id, order_id,
 * relation_id, msg_id) and the two parties (send_user_id, to_user_id); they are independent values
 * with no cross-checks, so any field may be null while others are set.
 */
package com.peldadex.app.bean;

public class RMqMsg {
    private String add_time;
    /**
     * content_4_app is kept apart from msg; the two are set separately and neither is derived from
     * the other.
     */
    private String content_4_app;
    private String goods_id;
    /**
     * is_seller and to_seller are Strings rather than booleans, so a caller testing them must
     * compare text and decide how null behaves.
     */
    private String is_seller;
    private String msg;
    private String msg_id;
    private String order_id;
    private String relation_id;
    private String send_user_id;
    private String to_seller;
    private String to_user_id;
    /**
     * type is free text; nothing here restricts it to a fixed set of values, so a caller switching
     * on it needs a default branch.
     */
    private String type;
    /**
     * Spelled user_avatar here, unlike user_avator in the other holders, so code copying between
     * them must map the names by hand.
     */
    private String user_avatar;
    private String user_name;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent_4_app() {
        return content_4_app;
    }

    public void setContent_4_app(String content_4_app) {
        this.content_4_app = content_4_app;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIs_seller() {
        return is_seller;
    }

    public void setIs_seller(String is_seller) {
        this.is_seller = is_seller;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getTo_seller() {
        return to_seller;
    }

    public void setTo_seller(String to_seller) {
        this.to_seller = to_seller;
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

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
