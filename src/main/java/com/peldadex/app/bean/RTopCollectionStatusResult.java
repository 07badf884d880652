/*
 * Holds two flags, is_collection and is_top, as Strings; callers must compare their text, since
 * nothing here converts them to booleans.
 */
package com.peldadex.app.bean;

public class RTopCollectionStatusResult {
    private String is_collection;
    private String is_top;

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }
}
