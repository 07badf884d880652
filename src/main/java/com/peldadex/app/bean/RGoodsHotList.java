/*
 * Holds a summary of one goods listing for a list view: id, name, cover, price, two category
 * levels, completeness and money flags, and account level, transfer, server and money info. It
 * carries fewer fields than the detail beans, with no description, content or photos, so a full
 * view needs a detail object. Every field is a String, null until set, with no parsing or checks.
 */
package com.peldadex.app.bean;

public class RGoodsHotList {
    private String id;
    private String name;
    private String cover;
    private String price;
    private String category;
    private String cate_1;
    /**
     * cate_2 sits beside cate_1 with no rule between them; either may be set alone, and its getter
     * appearing before cate_1's has no effect.
     */
    private String cate_2;
    /**
     * is_complete and not_complete_email are set separately, so one can change without the other.
     */
    private String is_complete;
    private String not_complete_email;
    /**
     * no_more_money is a text flag, compared with equals against a string value rather than read
     * as a boolean.
     */
    private String no_more_money;
    private String account_level;
    private String transfer;
    private String server;
    private String server_year;
    /**
     * money_info is stored and returned unchanged, like the other fields.
     */
    private String money_info;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns price as text; sorting a list by it as Strings puts "100" before "20", because '1'
     * sorts before '2', so numeric order needs parsing.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCate_2() {
        return cate_2;
    }

    public void setCate_2(String cate_2) {
        this.cate_2 = cate_2;
    }

    public String getCate_1() {
        return cate_1;
    }

    public void setCate_1(String cate_1) {
        this.cate_1 = cate_1;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getNo_more_money() {
        return no_more_money;
    }

    public void setNo_more_money(String no_more_money) {
        this.no_more_money = no_more_money;
    }

    public String getNot_complete_email() {
        return not_complete_email;
    }

    public void setNot_complete_email(String not_complete_email) {
        this.not_complete_email = not_complete_email;
    }

    public String getAccount_level() {
        return account_level;
    }

    public void setAccount_level(String account_level) {
        this.account_level = account_level;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_year() {
        return server_year;
    }

    public void setServer_year(String server_year) {
        this.server_year = server_year;
    }

    public String getMoney_info() {
        return money_info;
    }

    public void setMoney_info(String money_info) {
        this.money_info = money_info;
    }
}
