/*
 * Describes one goods listing in detail for a consultation: price, category, descriptive content,
 * game-account attributes, photos, sale and stop state, and the consult relation id. Most fields
 * and accessors match RGoodsDetailResult by name, but the two classes share no supertype. A change
 * to one therefore does not carry over, and moving data between them means copying field by field.
 * All values but one are Strings, stored and returned unchanged.
 */
package com.peldadex.app.bean;

/**
 * The class has no equals or hashCode, so two instances with identical values are still unequal
 * and are matched in collections by identity.
 */
public class ConsultGoodsDetailBean {
    private String id;
    private String name;
    /**
     * Price is text, so new BigDecimal(getPrice()) or a similar parse is needed before arithmetic;
     * a null price makes that parse throw.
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
    /**
     * more_content_status is set apart from more_content, and nothing keeps the two consistent;
     * setting the content leaves the status as it was.
     */
    private String more_content_status;
    private String add_time;
    private String add_user_id;
    private String game_job;
    private String sale_status;
    private String account_level;
    private String transfer;
    private String money_info;
    private String gender;
    private String server;
    private String server_year;
    /**
     * photos is a single String; if it carries several entries, splitting them is left to the
     * caller, since no getter returns a list.
     */
    private String photos;
    /**
     * The only int field, so unlike the others it starts as 0 instead of null; an unset value
     * cannot be told apart from an explicit 0.
     */
    private int is_cancel_collection;
    /**
     * is_stop is a String flag, so it must be compared with equals against a string such as "1";
     * comparing it with the int 1 does not compile, and == compares references.
     */
    private String is_stop;
    /**
     * stop_tips is independent of is_stop; setting one never changes the other, so a tip may exist
     * while the flag is unset.
     */
    private String stop_tips;
    private String consult_relation_id;
    /**
     * Returns null until setId is called; no id is generated or defaulted.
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

    public String getConsult_relation_id() {
        return consult_relation_id;
    }

    public void setConsult_relation_id(String consult_relation_id) {
        this.consult_relation_id = consult_relation_id;
    }
}
