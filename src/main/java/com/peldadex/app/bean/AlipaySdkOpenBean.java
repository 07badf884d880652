/*
 * Holds one string, response, through a getter and setter; it is null until set.
 */
package com.peldadex.app.bean;

public class AlipaySdkOpenBean {
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
