package com.peldadex.app.custom;

import android.content.Context;

/**
 * Holder for the ad SDK, which the app does not ship and no screen shows: starting it does nothing.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
    }
}
