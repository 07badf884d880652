/*
 * Mutable holder that collects the values of one sell request: mostly String fields, plus photos
 * as a list of File and waiteCompressList as a list of String. Each property has a plain getter
 * and setter; nothing validates, trims or converts the values, so callers build the request field
 * by field and must check for nulls before use. The two lists are the only non-String state and
 * are shared by reference with whoever reads them.
 */
package com.peldadex.app.bean;

import java.io.File;
import java.util.List;

public class RequestSellBean {
    private String account;
    private String account_email;
    /**
     * account_pwd and email_pwd are stored as the text given to their setters and returned
     * unchanged by the getters.
     */
    private String account_pwd;
    private String answer;
    /**
     * Fields ending in _id hold selected option ids as Strings, so an option never chosen reads
     * null rather than a number.
     */
    private String area_id;
    private String camp_id;
    private String can_check_account;
    private String category_id;
    private String content;
    private String email_pwd;
    /**
     * ensure_money, price and no_more_money are text; any numeric check must parse them and handle
     * null.
     */
    private String ensure_money;
    private String gender_id;
    /**
     * is_complete, can_check_account and not_complete_email hold their values as text; the bean
     * never interprets them, so their meaning rests entirely with the caller.
     */
    private String is_complete;
    private String job_id;
    private String level_id;
    private String name;
    private String no_more_money;
    private String not_complete_email;
    /**
     * photos has no initial value, so getPhotos returns null until setPhotos runs; callers
     * appending files must set a list first.
     */
    private List<File> photos;
    private String price;
    private String question;
    private String race_id;
    private String server_id;
    private String state_id;
    private List<String> waiteCompressList = new java.util.ArrayList<>(); // none picked yet

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount_email() {
        return account_email;
    }

    public void setAccount_email(String account_email) {
        this.account_email = account_email;
    }

    public String getAccount_pwd() {
        return account_pwd;
    }

    public void setAccount_pwd(String account_pwd) {
        this.account_pwd = account_pwd;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public String getCan_check_account() {
        return can_check_account;
    }

    public void setCan_check_account(String can_check_account) {
        this.can_check_account = can_check_account;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail_pwd() {
        return email_pwd;
    }

    public void setEmail_pwd(String email_pwd) {
        this.email_pwd = email_pwd;
    }

    public String getEnsure_money() {
        return ensure_money;
    }

    public void setEnsure_money(String ensure_money) {
        this.ensure_money = ensure_money;
    }

    public String getGender_id() {
        return gender_id;
    }

    public void setGender_id(String gender_id) {
        this.gender_id = gender_id;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Returns the stored list itself, so adding or removing files through it edits this bean's
     * photos directly.
     */
    public List<File> getPhotos() {
        return photos;
    }

    public void setPhotos(List<File> photos) {
        this.photos = photos;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRace_id() {
        return race_id;
    }

    public void setRace_id(String race_id) {
        this.race_id = race_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    /**
     * Returns the live list, not a copy, so adding entries through it changes the bean's state;
     * after setWaiteCompressList(null) this returns null.
     */
    public List<String> getWaiteCompressList() {
        return waiteCompressList;
    }

    /**
     * Replaces the list reference outright; the earlier list and any entries already in it are no
     * longer held by this bean.
     */
    public void setWaiteCompressList(List<String> waiteCompressList) {
        this.waiteCompressList = waiteCompressList;
    }
}
