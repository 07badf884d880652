/*
 * Holds count, game_id, server_id and title as strings with plain accessors, and each field starts
 * null. Because count is text, "12" sorts before "9" under String comparison unless the values are
 * parsed.
 */
package com.peldadex.app.bean;

public class HotServerResult {
    private String count;
    private String game_id;
    private String server_id;
    private String title;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
