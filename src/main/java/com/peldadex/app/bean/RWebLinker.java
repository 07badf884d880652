/*
 * Pairs a link with a title, both Strings that start null and are returned exactly as set.
 */
package com.peldadex.app.bean;

public class RWebLinker {
    private String link;
    private String title;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
