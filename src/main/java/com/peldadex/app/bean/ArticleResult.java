/*
 * Carries one article entry as twenty-two fields with plain getters and setters. Twenty-one are
 * strings, counts and flags included; imgs is the one array. No field is filled by default, so
 * each reads null until its setter runs.
 */
package com.peldadex.app.bean;

public class ArticleResult {
    private String article_id;
    private String category;
    private String category_old;
    /**
     * The count is text; "5" must go through Integer.parseInt before any arithmetic, and parseInt
     * throws on null.
     */
    private String comment_count;
    /**
     * These three comment_last fields are set independently; nothing here keeps them consistent.
     */
    private String comment_last_content;
    private String comment_last_time;
    private String comment_last_user_name;
    /**
     * The three cover strings are independent of each other and of imgs; setting one does not
     * touch the others.
     */
    private String cover_one;
    private String cover_three;
    private String cover_two;
    private String create_time;
    private String domain;
    /**
     * A string flag; test it with equals, since == compares references.
     */
    private String has_comment;
    /**
     * A string, so values order as text: "9" sorts after "10" unless parsed first.
     */
    private String hit;
    private String id_old;
    /**
     * The only array field; it may be null, and its length is not fixed by this class.
     */
    private String[] imgs;
    /**
     * Level is text as well; parse it before comparing numerically.
     */
    private String level;
    private String plate_name;
    private String title;
    private String user_avatar;
    private String user_name;
    private String web_url;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory_old() {
        return category_old;
    }

    public void setCategory_old(String category_old) {
        this.category_old = category_old;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_last_content() {
        return comment_last_content;
    }

    public void setComment_last_content(String comment_last_content) {
        this.comment_last_content = comment_last_content;
    }

    public String getComment_last_time() {
        return comment_last_time;
    }

    public void setComment_last_time(String comment_last_time) {
        this.comment_last_time = comment_last_time;
    }

    public String getComment_last_user_name() {
        return comment_last_user_name;
    }

    public void setComment_last_user_name(String comment_last_user_name) {
        this.comment_last_user_name = comment_last_user_name;
    }

    public String getCover_one() {
        return cover_one;
    }

    public void setCover_one(String cover_one) {
        this.cover_one = cover_one;
    }

    public String getCover_three() {
        return cover_three;
    }

    public void setCover_three(String cover_three) {
        this.cover_three = cover_three;
    }

    public String getCover_two() {
        return cover_two;
    }

    public void setCover_two(String cover_two) {
        this.cover_two = cover_two;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHas_comment() {
        return has_comment;
    }

    public void setHas_comment(String has_comment) {
        this.has_comment = has_comment;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getId_old() {
        return id_old;
    }

    public void setId_old(String id_old) {
        this.id_old = id_old;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's change to an element changes this
     * bean too.
     */
    public String[] getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's array, so later writes by the caller show through getImgs.
     */
    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPlate_name() {
        return plate_name;
    }

    public void setPlate_name(String plate_name) {
        this.plate_name = plate_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
