/*
 * Couples an RResult with a type and value pair, all settable and returned as the same references.
 */
package com.peldadex.app.bean;

public class RModifyUserInfo {
    private RResult rResult;
    private String type;
    private String value;

    /**
     * Accessor names keep the field's lowercase r, as getrResult and setrResult.
     */
    public RResult getrResult() {
        return rResult;
    }

    public void setrResult(RResult rResult) {
        this.rResult = rResult;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
