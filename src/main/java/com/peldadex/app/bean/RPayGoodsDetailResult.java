/*
 * Holds the full detail of one goods listing as a mutable bean. There are thirty-four private
 * fields, all String, each with its own getter and setter and nothing else: no validation, no
 * parsing and no field computed from another. The implicit no-argument constructor leaves every
 * field null until set. Prices, fees, scales, flags and times are all kept as text, so any
 * arithmetic or yes/no test has to happen in the caller, which must also cope with null and with
 * values that are not numeric. Several pairs of similar fields are separate storage, so writing
 * one never updates its partner.
 */
package com.peldadex.app.bean;

/**
 * 商品详情
 */
public class RPayGoodsDetailResult {
    /**
     * The listing id is text; nothing enforces that it is numeric or non-empty.
     */
    private String id;
    private String name;
    /**
     * The price is a String, so comparing "9.5" with "10" as text gives the wrong order; parse it
     * before any numeric comparison or sum.
     */
    private String price;
    private String category;
    private String description;
    private String cover;
    /**
     * Only cate_1 is held here, alongside the separate category and category_id fields; none of
     * the three is derived from another.
     */
    private String cate_1;
    private String add_time;
    private String add_user_id;
    private String sale_status;
    private String is_complete;         // 是否可完成交易
    private String no_more_money;
    private String not_complete_email;
    private String account_level;       // 等级
    private String camp;
    /**
     * gendar and the later gender are two distinct fields with their own accessors. A value set
     * through setGendar is never seen by getGender, and the reverse is also true, so callers must
     * read whichever one was filled.
     */
    private String gendar;
    /** 专业 **/
    private String game_job;
    private String race;
    /** 邮费 **/
    private String post_fee;
    /**
     * pay_money, pay_other and pay_third_scale are raw strings. This class does not combine them
     * with price or post_fee into any total.
     */
    private String pay_money;
    private String pay_other;
    private String pay_third_scale;
    /**
     * is_stop is a text flag, not a boolean. Any test on it compares strings in the caller, and a
     * null value passes neither an equality check nor a boolean parse as true.
     */
    private String is_stop;         //是否停售商品
    private String stop_tips;       // 停售原因
    private String transfer;        // 转服
    private String money_info;      // 交易说明
    private String gender;
    private String server;
    private String server_year;
    private String category_id;
    /**
     * The three _wx fields mirror pay_money, pay_other and pay_third_scale as separate values.
     * Setting pay_money does not fill pay_money_wx, so both sets must be populated on their own.
     */
    private String pay_money_wx;
    private String pay_other_wx;
    private String pay_third_scale_wx;


    /**
     * Accessor names follow the field names exactly, so for bean introspection getCate_1 yields
     * the property "cate_1" and getPay_money_wx yields "pay_money_wx".
     */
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCate_1() {
        return cate_1;
    }

    public void setCate_1(String cate_1) {
        this.cate_1 = cate_1;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_user_id() {
        return add_user_id;
    }

    public void setAdd_user_id(String add_user_id) {
        this.add_user_id = add_user_id;
    }

    public String getSale_status() {
        return sale_status;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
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

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    /**
     * Returns only the gendar field, never the gender one.
     */
    public String getGendar() {
        return gendar;
    }

    public void setGendar(String gendar) {
        this.gendar = gendar;
    }

    public String getGame_job() {
        return game_job;
    }

    public void setGame_job(String game_job) {
        this.game_job = game_job;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_other() {
        return pay_other;
    }

    public void setPay_other(String pay_other) {
        this.pay_other = pay_other;
    }

    public String getPay_third_scale() {
        return pay_third_scale;
    }

    public void setPay_third_scale(String pay_third_scale) {
        this.pay_third_scale = pay_third_scale;
    }

    public String getIs_stop() {
        return is_stop;
    }

    public void setIs_stop(String is_stop) {
        this.is_stop = is_stop;
    }

    public String getStop_tips() {
        return stop_tips;
    }

    public void setStop_tips(String stop_tips) {
        this.stop_tips = stop_tips;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getMoney_info() {
        return money_info;
    }

    public void setMoney_info(String money_info) {
        this.money_info = money_info;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getPay_money_wx() {
        return pay_money_wx;
    }

    public void setPay_money_wx(String pay_money_wx) {
        this.pay_money_wx = pay_money_wx;
    }

    public String getPay_other_wx() {
        return pay_other_wx;
    }

    public void setPay_other_wx(String pay_other_wx) {
        this.pay_other_wx = pay_other_wx;
    }

    public String getPay_third_scale_wx() {
        return pay_third_scale_wx;
    }

    public void setPay_third_scale_wx(String pay_third_scale_wx) {
        this.pay_third_scale_wx = pay_third_scale_wx;
    }
}
