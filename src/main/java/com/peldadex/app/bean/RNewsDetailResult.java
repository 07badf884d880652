/*
 * Holds the details of one news article as a mutable bean. It has twelve private String fields,
 * each read and written only through its own public getter and setter, with no validation,
 * conversion or link between fields. The class declares no constructor, so the implicit
 * no-argument one leaves every field null until its setter runs. Counts and times stay text, so a
 * caller that needs a number or a date must parse it and handle null or non-numeric values itself.
 */
package com.peldadex.app.bean;

/**
 * 获取新闻详情
 */
public class RNewsDetailResult {
    private String art_id;
    private String art_title;
    /**
     * The hit count is stored as text rather than an int, so a value such as "120" must be parsed
     * by the caller; nothing here checks its range or format.
     */
    private String art_hit;
    private String art_thumb;
    private String art_from;
    private String art_author;
    private String art_introduction;
    private String art_description;
    private String art_content;
    private String add_time;
    /**
     * top_count and comment_count are independent Strings; setting one never changes the other or
     * art_hit.
     */
    private String top_count;
    private String comment_count;

    /**
     * The accessors keep the underscore in their names, so JavaBeans introspection turns
     * getArt_id/setArt_id into the property "art_id"; renaming either accessor changes that
     * derived property name.
     */
    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_hit() {
        return art_hit;
    }

    public void setArt_hit(String art_hit) {
        this.art_hit = art_hit;
    }

    public String getArt_thumb() {
        return art_thumb;
    }

    public void setArt_thumb(String art_thumb) {
        this.art_thumb = art_thumb;
    }

    public String getArt_from() {
        return art_from;
    }

    public void setArt_from(String art_from) {
        this.art_from = art_from;
    }

    public String getArt_author() {
        return art_author;
    }

    public void setArt_author(String art_author) {
        this.art_author = art_author;
    }

    public String getArt_introduction() {
        return art_introduction;
    }

    public void setArt_introduction(String art_introduction) {
        this.art_introduction = art_introduction;
    }

    public String getArt_description() {
        return art_description;
    }

    public void setArt_description(String art_description) {
        this.art_description = art_description;
    }

    public String getArt_content() {
        return art_content;
    }

    public void setArt_content(String art_content) {
        this.art_content = art_content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTop_count() {
        return top_count;
    }

    public void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
}
