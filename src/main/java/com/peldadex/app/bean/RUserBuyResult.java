/*
 * Mutable holder for one purchase record with fourteen String fields exposed through getter and
 * setter pairs. It carries the goods listing fields (category, cover, id, money_info, name, price,
 * server, transfer) alongside order fields (buy_time, deal_status, mark_tips, order_id, order_no,
 * status_tips), all stored and returned unchanged.
 */
package com.peldadex.app.bean;

public class RUserBuyResult {
    private String buy_time;
    private String category;
    private String cover;
    /**
     * deal_status is text; nothing restricts it to known values, so code branching on it must
     * handle unexpected or null input.
     */
    private String deal_status;
    /**
     * id and order_id are separate fields and never derived from each other, so a caller must pick
     * the one its lookup expects.
     */
    private String id;
    private String mark_tips;
    private String money_info;
    private String name;
    private String order_id;
    /**
     * order_no sits beside order_id; both are set independently and may differ or be null.
     */
    private String order_no;
    /**
     * price stays a String, so sums or comparisons need parsing first.
     */
    private String price;
    private String server;
    private String status_tips;
    private String transfer;

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMark_tips() {
        return mark_tips;
    }

    public void setMark_tips(String mark_tips) {
        this.mark_tips = mark_tips;
    }

    public String getMoney_info() {
        return money_info;
    }

    public void setMoney_info(String money_info) {
        this.money_info = money_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getStatus_tips() {
        return status_tips;
    }

    public void setStatus_tips(String status_tips) {
        this.status_tips = status_tips;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }
}
