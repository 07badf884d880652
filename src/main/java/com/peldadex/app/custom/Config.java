/*
 * Holds app-wide static settings: platform app ids, the version string, the broker host and the
 * directory for compressed images.
 */
package com.peldadex.app.custom;

import android.os.Environment;

import java.io.File;

public class Config {

    public static String WXAPPID = "YOUR_WX_APP_ID";
    public static String VERSION = "0.2.19";
    public static String SHARE_WX_APP_ID = "YOUR_WX_APP_ID";
    public static String SHARE_QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** The broker's host; the setting peldadex.rabbitmq.host points it at another machine. */
    public static String RABBITMQ_IP = System.getProperty("peldadex.rabbitmq.host", "203.0.113.10");
    /**
     * Built once at class load from the external storage root.
     */
    private static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/demoapp/compress_image";
    public static int IMAGE_USE_OLD_SIZE = 200;

    /**
     * Creates the directory and any missing parents on first use, then returns the same path
     * string whether or not it already existed.
     */
    public static String getImageCacheDir() {
        File file = new File(IMAGE_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return IMAGE_CACHE_DIR;
    }
}
