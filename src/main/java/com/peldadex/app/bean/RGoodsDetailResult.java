/*
 * Describes one goods listing in detail: price, category, description, game-account attributes,
 * photos, sale and stop state, and account-check data. Its fields largely match
 * ConsultGoodsDetailBean, but it has check_account_content and can_check_account in place of the
 * consult relation id. No supertype is shared, so the classes change separately. Every value
 * except the int is_cancel_collection is a String, stored and returned unchanged.
 */
package com.peldadex.app.bean;

public class RGoodsDetailResult {
    private String id;
    private String name;
    /**
     * Price stays text; arithmetic needs a parse first, and a null value makes that parse throw
     * rather than the setter.
     */
    private String price;
    private String category;
    private String description;
    private String cover;
    private String cate_1;
    private String race;
    private String camp;
    private String content;
    private String more_content;
    private String more_content_status;
    private String add_time;
    /**
     * add_user_id is a String, so matching it against another id needs equals; == compares
     * references and can be false for equal text.
     */
    private String add_user_id;
    private String game_job;
    private String sale_status;
    private String account_level;
    private String transfer;
    private String money_info;
    private String gender;
    private String server;
    private String server_year;
    private String photos;
    /**
     * As an int this starts at 0, not null, so a response that leaves it out looks the same as an
     * explicit 0.
     */
    private int is_cancel_collection;
    /**
     * is_stop and stop_tips are independent; a tip can be present while the flag is unset, and the
     * reverse.
     */
    private String is_stop;
    private String stop_tips;
    /**
     * check_account_content is not tied to can_check_account; content may be set while the flag
     * says checking is off, so callers decide which one wins.
     */
    private String check_account_content;
    private String can_check_account;

    /**
     * These two accessors come before the others in the source, but declaration order has no
     * effect on behaviour.
     */
    public String getCan_check_account() {
        return can_check_account;
    }

    /**
     * Stores the flag as text with no check that it is one of a known set of values.
     */
    public void setCan_check_account(String can_check_account) {
        this.can_check_account = can_check_account;
    }

    public String getCheck_account_content() {
        return check_account_content;
    }

    public void setCheck_account_content(String check_account_content) {
        this.check_account_content = check_account_content;
    }

    /**
     * Returns null until setId runs; no id is generated here.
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

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMore_content() {
        return more_content;
    }

    public void setMore_content(String more_content) {
        this.more_content = more_content;
    }

    public String getMore_content_status() {
        return more_content_status;
    }

    public void setMore_content_status(String more_content_status) {
        this.more_content_status = more_content_status;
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

    public String getGame_job() {
        return game_job;
    }

    public void setGame_job(String game_job) {
        this.game_job = game_job;
    }

    public String getSale_status() {
        return sale_status;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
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

    /**
     * photos is one String; splitting any list it holds is left to the caller.
     */
    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public int getIs_cancel_collection() {
        return is_cancel_collection;
    }

    public void setIs_cancel_collection(int is_cancel_collection) {
        this.is_cancel_collection = is_cancel_collection;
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
}
