// Stand-in for JPush (cn.jpush.android, a push service, not served by any registry): keeps the state the app sets, delivers nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean initialized, stopped, debugMode;
    public static String alias;
    public static int aliasSequence;

    public static void init(Context context) { initialized = true; }

    public static boolean isPushStopped(Context context) { return stopped; }

    public static void resumePush(Context context) { stopped = false; }

    public static void stopPush(Context context) { stopped = true; }

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void setAlias(Context context, int sequence, String alias) {
        aliasSequence = sequence;
        JPushInterface.alias = alias;
    }
}
