/*
 * Holds the extra conditions used when publishing goods for sale, as a mutable bean with six
 * private fields and a getter and setter for each. Five fields are Strings and start null.
 * require_account is an int and starts at 0, so an unset value cannot be told apart from an
 * explicit zero.
 */
package com.peldadex.app.bean;

/**
 * 发布商品获取其余条件相关
 */
public class RSellOtherConditionResult {

    private String camp;
    /**
     * Despite its name this is a single String, not an array; any splitting into separate entries
     * is left to the caller.
     */
    private String time_array;
    /**
     * A primitive int, so it can never be null and reads as 0 until set.
     */
    private int require_account;
    /** 担保费用 **/
    private String ensure_money;
    private String other_money;  // 其他费用
    private String send_type;

    public String getEnsure_money() {
        return ensure_money;
    }

    public void setEnsure_money(String ensure_money) {
        this.ensure_money = ensure_money;
    }

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public int getRequire_account() {
        return require_account;
    }

    public void setRequire_account(int require_account) {
        this.require_account = require_account;
    }

    public String getOther_money() {
        return other_money;
    }

    public void setOther_money(String other_money) {
        this.other_money = other_money;
    }

    public String getTime_array() {
        return time_array;
    }

    public void setTime_array(String time_array) {
        this.time_array = time_array;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }
}
