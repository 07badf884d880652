/*
 * Mutable holder for one goods list entry with nine String properties, each stored and returned as
 * is by its getter and setter pair. No field is parsed or validated, so price, sale_status and the
 * other values keep the exact text they were set with.
 */
package com.peldadex.app.bean;

public class RGoodsListResult {
    private String category;
    private String cover;
    private String id;
    private String money_info;
    private String name;
    /**
     * price is text, not a number: a caller comparing or summing prices must parse it and decide
     * how to treat null or malformed values.
     */
    private String price;
    private String sale_status;
    private String server;
    private String transfer;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_status() {
        return sale_status;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }
}
