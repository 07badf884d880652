/*
 * Carries three String conditions, a pvp category, a job and a publish token, each behind a plain
 * getter and setter with no validation.
 */
package com.peldadex.app.bean;

public class GearConditionBean {
    private String pvp_category;
    private String job;
    /**
     * Stored like the others and null until set.
     */
    private String publish_token;

    public String getPvp_category() {
        return pvp_category;
    }

    public void setPvp_category(String pvp_category) {
        this.pvp_category = pvp_category;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPublish_token() {
        return publish_token;
    }

    public void setPublish_token(String publish_token) {
        this.publish_token = publish_token;
    }
}
