// Stand-in for the QQ open SDK (com.tencent.tauth, a login/share service, not served by any registry): opens no QQ; keeps the shares asked for.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static boolean permissionGranted;
    public static String model;
    /** Each share asked for as {"qq" or "qzone", the Bundle}. */
    public static final List<Object[]> shares = new ArrayList<>();
    public final String appId;

    private Tencent(String appId) { this.appId = appId; }

    public static void setIsPermissionGranted(boolean granted, String buildModel) {
        permissionGranted = granted;
        model = buildModel;
    }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { shares.add(new Object[]{"qq", params}); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { shares.add(new Object[]{"qzone", params}); }
}
