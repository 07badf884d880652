// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): keeps the settings the app initialises it with.
package com.zhy.http.okhttp;

import android.content.Context;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    public Context context;
    public boolean debug;
    public String tag;
    public long timeout;

    public static OkHttpUtils getInstance() { return INSTANCE; }

    public OkHttpUtils init(Context context) { this.context = context.getApplicationContext(); return this; }

    public OkHttpUtils debug(boolean debug, String tag) { this.debug = debug; this.tag = tag; return this; }

    /** Timeout in milliseconds. */
    public OkHttpUtils timeout(long timeout) { this.timeout = timeout; return this; }
}
