/*
 * Keeps the signed-in user's session fields in shared preferences behind a lazily created
 * singleton. Each setter writes its value under a fixed key and returns the instance, so calls can
 * be chained. Each getter reads its key again, so the fields only mirror the last read or write,
 * and stored values outlive the process. Only the token is stored encrypted, with AESUtil, and it
 * is decrypted on read.
 */
package com.peldadex.app.custom;

import com.peldadex.app.utils.AESUtil;
import com.peldadex.app.utils.SharedPreferencesUtil;

public class LoginSave {
    private String token;
    private String phone;
    private String userId;
    private String credit_info;
    private String user_queue;

    private String userAvator;
    private String userName;

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile LoginSave instance=null;

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock,
     * ensures two threads racing on the first call create only one instance.
     */
    public static LoginSave getInstance(){
        if(instance==null){
            synchronized (LoginSave.class){
                if(instance==null){
                    instance=new LoginSave();
                }
            }
        }
        return instance;
    }


    public String getUserId() {
        userId = SharedPreferencesUtil.getInstance().getStringValue("user_id");
        return userId;
    }

    public LoginSave setUserId(String userId) {
        this.userId = userId;
        SharedPreferencesUtil.getInstance().putValue("user_id", userId);
        return this;
    }

    public void removeUserId() {
        SharedPreferencesUtil.getInstance().remove("user_id");
    }

    public String getUserAvator() {
        userAvator = SharedPreferencesUtil.getInstance().getStringValue("user_avator");
        return userAvator;
    }

    public LoginSave setUserAvator(String userAvator) {
        this.userAvator = userAvator;
        SharedPreferencesUtil.getInstance().putValue("user_avator", userAvator);
        return this;
    }



    public String getUserName() {
        userName = SharedPreferencesUtil.getInstance().getStringValue("user_name");
        return userName;
    }

    public LoginSave setUserName(String userName) {
        this.userName = userName;
        SharedPreferencesUtil.getInstance().putValue("user_name", userName);
        return this;
    }

    /**
     * A missing or empty stored value returns "" rather than null; any other value is passed to
     * AESUtil.decryptString.
     */
    public String getToken() {
        if (SharedPreferencesUtil.getInstance().getStringValue("token") != null && SharedPreferencesUtil.getInstance().getStringValue("token").length() > 0) {
            token = AESUtil.decryptString(SharedPreferencesUtil.getInstance().getStringValue("token"));
        } else {
            token = "";
        }
        return token;
    }

    public void removeToken() {
        SharedPreferencesUtil.getInstance().remove("token");
    }

    /**
     * After this call the field holds the ciphertext; the next getToken replaces it with the
     * decrypted text.
     */
    public LoginSave setToken(String token) {
        this.token = AESUtil.encryptString(token);
        SharedPreferencesUtil.getInstance().putValue("token", this.token);
        return this;
    }

    public String getPhone() {
        phone = SharedPreferencesUtil.getInstance().getStringValue("phone");
        return phone;
    }

    /**
     * The write must come first, because the alias handed to JPushHelper is read back from
     * preferences and so is the phone just stored.
     */
    public LoginSave setPhone(String phone) {
        this.phone = phone;
        SharedPreferencesUtil.getInstance().putValue("phone", phone);
        JPushHelper.getInstance().setAlias(LoginSave.getInstance().getPhone());
        return this;
    }

    public String getCredit_info() {
        credit_info = SharedPreferencesUtil.getInstance().getStringValue("credit_info");
        return credit_info;
    }

    public LoginSave setCredit_info(String credit_info) {
        this.credit_info = credit_info;
        SharedPreferencesUtil.getInstance().putValue("credit_info", credit_info);
        return this;
    }

    public String getUser_queue() {
        user_queue = SharedPreferencesUtil.getInstance().getStringValue("user_queue");
        return user_queue;
    }

    public LoginSave setUser_queue(String user_queue) {
        this.user_queue = user_queue;
        SharedPreferencesUtil.getInstance().putValue("user_queue", user_queue);
        return this;
    }
    /**
     * Every getter reloads from preferences, so replacing or nulling the instance does not clear
     * any stored session value.
     */
    public static void setInstance(LoginSave instance) {
        LoginSave.instance = instance;
    }
}
