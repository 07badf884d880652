package com.peldadex.app.bean;

public class SystemSettingBean {
    private String home_gray;

    public String getHome_gray() {
        return home_gray;
    }

    public void setHome_gray(String home_gray) {
        this.home_gray = home_gray;
    }
}
