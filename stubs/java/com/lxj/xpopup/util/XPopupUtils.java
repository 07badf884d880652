// Stand-in for XPopup 2.x (not served by any registry): window and status bar sizes.
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;

public class XPopupUtils {
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : r.getDimensionPixelSize(id);
    }
}
