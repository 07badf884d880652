/*
 * Carries two strings, games and notice, through plain accessors; neither is parsed or checked,
 * and each starts null until its setter runs.
 */
package com.peldadex.app.bean;

public class GameRecommendAndNoticeBean {
    private String games;
    private String notice;

    public String getGames() {
        return games;
    }

    public void setGames(String games) {
        this.games = games;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
