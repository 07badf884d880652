package com.peldadex.app.bean;

import java.util.List;

public class RequestSellOtherBean {
    private String account;
    private String account_password;
    private String answer_other;
    private String area_id;
    private String camp_id;
    private String category_id;
    private String content;
    private String ensure_money;
    private String name;
    private String no_more_money;
    private String price;
    private String send_type;
    private String server_id;
    private String state_id;
    private String time_end;
    private String time_start;
    private List<String> waiteCompressList = new java.util.ArrayList<>(); // none picked yet

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount_password() {
        return account_password;
    }

    public void setAccount_password(String account_password) {
        this.account_password = account_password;
    }

    public String getAnswer_other() {
        return answer_other;
    }

    public void setAnswer_other(String answer_other) {
        this.answer_other = answer_other;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnsure_money() {
        return ensure_money;
    }

    public void setEnsure_money(String ensure_money) {
        this.ensure_money = ensure_money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo_more_money() {
        return no_more_money;
    }

    public void setNo_more_money(String no_more_money) {
        this.no_more_money = no_more_money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public List<String> getWaiteCompressList() {
        return waiteCompressList;
    }

    public void setWaiteCompressList(List<String> waiteCompressList) {
        this.waiteCompressList = waiteCompressList;
    }
}
