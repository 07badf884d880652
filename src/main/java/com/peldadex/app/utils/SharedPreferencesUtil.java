package com.peldadex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.app.NfuApplication;

public class SharedPreferencesUtil {

    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return NfuApplication.getAppContext().getSharedPreferences("peldadex", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public void putValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
