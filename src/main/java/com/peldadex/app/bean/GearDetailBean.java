/*
 * Carries two strings, item and row, exactly as they are given; it does no parsing of their
 * contents, and both start null.
 */
package com.peldadex.app.bean;

public class GearDetailBean {
    private String item;
    private String row;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }
}
