/*
 * Wraps a single price value, held as a String and returned unchanged.
 */
package com.peldadex.app.bean;

public class RModifyPrice {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
