// Stand-in for MobSDK (com.mob, an outside share/login service, not served by any registry): records that it was initialised.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context context;

    public static void init(Context context) { MobSDK.context = context; }
}
