/*
 * Holds the latest message and its time for four conversation sides: buyer, seller, consult buyer
 * and consult seller. Each message field has a matching time field, but the setters are
 * independent, so updating a message leaves its time unchanged unless the caller sets both. Every
 * value is a String, null until set.
 */
package com.peldadex.app.bean;

public class RChatLastInfoResult {
    private String buyer_msg;
    /**
     * Times are text, so choosing the newer of buyer_last_time and seller_last_time by compareTo
     * orders characters, not times; this matches time order only when both share one fixed-width
     * format.
     */
    private String buyer_last_time;
    private String seller_msg;
    private String seller_last_time;
    /**
     * The consult fields form a second, separate pair of buyer and seller values; nothing copies
     * between them and the plain buyer and seller fields.
     */
    private String consult_buyer_msg;
    private String consult_buyer_last_time;
    private String consult_seller_msg;
    private String consult_seller_last_time;

    /**
     * Returns null when no buyer message has been set, so display code needs its own fallback
     * text.
     */
    public String getBuyer_msg() {
        return buyer_msg;
    }

    public void setBuyer_msg(String buyer_msg) {
        this.buyer_msg = buyer_msg;
    }

    public String getBuyer_last_time() {
        return buyer_last_time;
    }

    public void setBuyer_last_time(String buyer_last_time) {
        this.buyer_last_time = buyer_last_time;
    }

    public String getSeller_msg() {
        return seller_msg;
    }

    public void setSeller_msg(String seller_msg) {
        this.seller_msg = seller_msg;
    }

    public String getSeller_last_time() {
        return seller_last_time;
    }

    public void setSeller_last_time(String seller_last_time) {
        this.seller_last_time = seller_last_time;
    }

    public String getConsult_buyer_msg() {
        return consult_buyer_msg;
    }

    public void setConsult_buyer_msg(String consult_buyer_msg) {
        this.consult_buyer_msg = consult_buyer_msg;
    }

    public String getConsult_buyer_last_time() {
        return consult_buyer_last_time;
    }

    public void setConsult_buyer_last_time(String consult_buyer_last_time) {
        this.consult_buyer_last_time = consult_buyer_last_time;
    }

    public String getConsult_seller_msg() {
        return consult_seller_msg;
    }

    public void setConsult_seller_msg(String consult_seller_msg) {
        this.consult_seller_msg = consult_seller_msg;
    }

    public String getConsult_seller_last_time() {
        return consult_seller_last_time;
    }

    public void setConsult_seller_last_time(String consult_seller_last_time) {
        this.consult_seller_last_time = consult_seller_last_time;
    }
}
