/*
 * Pairs a price and a server value, both Strings that start null and are returned exactly as set.
 */
package com.peldadex.app.bean;

public class RScreenResult {
    private String price;
    private String server;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
