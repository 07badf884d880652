/*
 * Holds eleven string fields for one list entry, such as names for the category, game, job, race,
 * server and spell, each behind a plain accessor pair. Nothing here combines or validates them,
 * and each is null until set.
 */
package com.peldadex.app.bean;

public class GearListBean {
    private String category_name;
    private String content;
    /**
     * create_time is also kept as text, so ordering by it with String comparison is chronological
     * only if every value uses the same fixed-width format.
     */
    private String create_time;
    private String game_name;
    private String id;
    private String job_name;
    private String race_name;
    /**
     * score and zan are Strings, so sorting these beans by score compares text, and "10" sorts
     * before "9" unless the values are parsed first.
     */
    private String score;
    private String server_name;
    private String spell_name;
    private String zan;

    /**
     * The *_name accessors keep their underscores, so bean property names such as category_name
     * match the fields exactly.
     */
    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getRace_name() {
        return race_name;
    }

    public void setRace_name(String race_name) {
        this.race_name = race_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getSpell_name() {
        return spell_name;
    }

    public void setSpell_name(String spell_name) {
        this.spell_name = spell_name;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
