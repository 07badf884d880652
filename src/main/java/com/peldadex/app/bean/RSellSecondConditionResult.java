/*
 * Mutable holder for a set of condition values with twelve fields, all Strings except questions, a
 * String array. Each getter returns the stored value unchanged and each setter overwrites it, so a
 * caller reads a field as null until its setter runs.
 */
package com.peldadex.app.bean;

public class RSellSecondConditionResult {
    private String camp;
    private String complete;
    private String email;
    private String ensure_money;
    private String gender;
    private String job;
    private String level;
    /**
     * need_account_pwd and need_email_pwd are flags held as text; the class does not interpret
     * them, so a caller must compare their contents and decide how null is treated.
     */
    private String need_account_pwd;
    private String need_email_pwd;
    private String other_money;
    /**
     * questions is shared by reference: getQuestions returns the stored array itself and
     * setQuestions keeps the caller's array, so element changes on either side are seen by both.
     */
    private String[] questions;
    private String race;

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnsure_money() {
        return ensure_money;
    }

    public void setEnsure_money(String ensure_money) {
        this.ensure_money = ensure_money;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNeed_account_pwd() {
        return need_account_pwd;
    }

    public void setNeed_account_pwd(String need_account_pwd) {
        this.need_account_pwd = need_account_pwd;
    }

    public String getNeed_email_pwd() {
        return need_email_pwd;
    }

    public void setNeed_email_pwd(String need_email_pwd) {
        this.need_email_pwd = need_email_pwd;
    }

    public String getOther_money() {
        return other_money;
    }

    public void setOther_money(String other_money) {
        this.other_money = other_money;
    }

    public String[] getQuestions() {
        return questions;
    }

    public void setQuestions(String[] questions) {
        this.questions = questions;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }
}
