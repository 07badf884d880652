/*
 * Pairs a content String with an int type, which reads 0 until setType is called.
 */
package com.peldadex.app.bean;

public class RNewsDetailItem {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
