package com.peldadex.app.bean;

public class UniSDKLoginPageBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
