/*
 * Holds one goods listing that a user currently has on sale, as a mutable bean. It has thirty-four
 * private String fields, each reached only through its own getter and setter, with no validation,
 * parsing or derived values. The implicit constructor leaves all fields null until set. Compared
 * with the taken-down listing bean it adds order and deal-status fields, but the two share no base
 * type, so shared fields must be kept in step by hand. Every count, flag and time is text, and
 * callers parse it and handle null themselves.
 */
package com.peldadex.app.bean;

/**
 * 用户正在出售中的商品
 */
public class RUserSellIngResult {

    private String id;
    private String name;
    private String description;
    private String cover;
    private String price;
    private String category;
    private String cate_2;
    private String cate_1;
    private String is_complete;         // 是否可完成交易
    private String no_more_money;
    private String not_complete_email;
    /**
     * goods_id sits beside id as an independent value, and order_id is a third one; no field is
     * filled from another.
     */
    private String goods_id;
    private String account_level;       // 等级
    /**
     * order_id, status_tips, mark_tips and deal_status belong to this bean only and have no
     * counterpart in the taken-down listing bean.
     */
    private String order_id;
    private String status_tips;
    private String mark_tips;
    /**
     * deal_status is a plain String, and nothing here limits it to known states or keeps it in
     * line with sale_status_type.
     */
    private String deal_status;

    /**
     * The take-down flag is text, so a caller test such as equality with a fixed string is false
     * when the field is still null.
     */
    private String can_down;            //可否下架
    /**
     * Both edit counters are Strings; parse before arithmetic, since "10" is less than "9" when
     * compared as text.
     */
    private String modify_desc_num;     // 可修改描述次数
    private String modify_photos_num;   // 可修改照片次数
    private String is_mod_desc;         // 可否修改描述
    private String is_mod_photo;        //可否修改照片
    private String transfer;        // 转服
    private String server;
    private String server_year;
    private String money_info;      // 交易说明

    /**
     * The remark is kept apart from is_complete and not_complete_email; none is cleared when
     * another changes.
     */
    private String cant_complete_remark;    // 无法达成交易，备注
    private String edit_time;        // 修改时间

    /**
     * 时间参数
     */
    private String deal_time_start;
    /**
     * Each raw deal time has its own _format field, and setting one never computes the other, so a
     * caller that updates only the raw value leaves the formatted text stale.
     */
    private String deal_time_end;
    private String deal_time_start_format;
    private String deal_time_end_format;
    /**
     * hide_modify_time is independent of edit_time and of the deal times.
     */
    private String hide_modify_time;
    /**
     * sale_status_type is declared after the time fields, unlike in the taken-down bean, but its
     * type and accessors are the same.
     */
    private String sale_status_type;


    /**
     * Accessor names copy the field names, so bean introspection sees getOrder_id as the property
     * "order_id" and getCant_complete_remark as "cant_complete_remark".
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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAccount_level() {
        return account_level;
    }

    public void setAccount_level(String account_level) {
        this.account_level = account_level;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus_tips() {
        return status_tips;
    }

    public void setStatus_tips(String status_tips) {
        this.status_tips = status_tips;
    }

    public String getMark_tips() {
        return mark_tips;
    }

    public void setMark_tips(String mark_tips) {
        this.mark_tips = mark_tips;
    }

    /**
     * Returns the stored text as-is; nothing maps it to an enum or checks it against status_tips.
     */
    public String getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public String getDeal_time_start() {
        return deal_time_start;
    }

    public void setDeal_time_start(String deal_time_start) {
        this.deal_time_start = deal_time_start;
    }

    public String getDeal_time_end() {
        return deal_time_end;
    }

    public void setDeal_time_end(String deal_time_end) {
        this.deal_time_end = deal_time_end;
    }

    public String getDeal_time_start_format() {
        return deal_time_start_format;
    }

    public void setDeal_time_start_format(String deal_time_start_format) {
        this.deal_time_start_format = deal_time_start_format;
    }

    public String getDeal_time_end_format() {
        return deal_time_end_format;
    }

    public void setDeal_time_end_format(String deal_time_end_format) {
        this.deal_time_end_format = deal_time_end_format;
    }

    public String getHide_modify_time() {
        return hide_modify_time;
    }

    public void setHide_modify_time(String hide_modify_time) {
        this.hide_modify_time = hide_modify_time;
    }

    public String getCan_down() {
        return can_down;
    }

    public void setCan_down(String can_down) {
        this.can_down = can_down;
    }

    public String getModify_desc_num() {
        return modify_desc_num;
    }

    public void setModify_desc_num(String modify_desc_num) {
        this.modify_desc_num = modify_desc_num;
    }

    public String getModify_photos_num() {
        return modify_photos_num;
    }

    public void setModify_photos_num(String modify_photos_num) {
        this.modify_photos_num = modify_photos_num;
    }

    public String getIs_mod_desc() {
        return is_mod_desc;
    }

    public void setIs_mod_desc(String is_mod_desc) {
        this.is_mod_desc = is_mod_desc;
    }

    public String getIs_mod_photo() {
        return is_mod_photo;
    }

    public void setIs_mod_photo(String is_mod_photo) {
        this.is_mod_photo = is_mod_photo;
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

    public String getCant_complete_remark() {
        return cant_complete_remark;
    }

    public void setCant_complete_remark(String cant_complete_remark) {
        this.cant_complete_remark = cant_complete_remark;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    /**
     * Reads the last-declared field; like every other field it is null until setSale_status_type
     * is called.
     */
    public String getSale_status_type() {
        return sale_status_type;
    }

    public void setSale_status_type(String sale_status_type) {
        this.sale_status_type = sale_status_type;
    }
}
