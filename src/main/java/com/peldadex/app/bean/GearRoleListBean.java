/*
 * Holds twelve string fields for one role entry. camp, gender, job and race each appear as a raw
 * value paired with a separate _name field, and the server appears as server_id with server_name.
 * Each accessor reads or replaces exactly one field, and nothing keeps a pair in step.
 */
package com.peldadex.app.bean;

public class GearRoleListBean {
    private String camp;
    private String camp_name;
    private String game_name;
    private String gender;
    private String gender_name;
    private String id;
    private String job;
    private String job_name;
    private String race;
    private String race_name;
    private String server_id;
    private String server_name;

    public String getCamp() {
        return camp;
    }

    /**
     * Changing camp does not update camp_name, and the reverse holds too, so code that edits one
     * half of a pair must also set its partner to keep them matching.
     */
    public void setCamp(String camp) {
        this.camp = camp;
    }

    public String getCamp_name() {
        return camp_name;
    }

    public void setCamp_name(String camp_name) {
        this.camp_name = camp_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender_name() {
        return gender_name;
    }

    public void setGender_name(String gender_name) {
        this.gender_name = gender_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getRace_name() {
        return race_name;
    }

    public void setRace_name(String race_name) {
        this.race_name = race_name;
    }

    public String getServer_id() {
        return server_id;
    }

    /**
     * server_id is text like every other field here, so comparing two ids uses String.equals,
     * where "07" and "7" differ.
     */
    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
