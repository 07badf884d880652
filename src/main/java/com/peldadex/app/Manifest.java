/*
 * Declares two permission name strings as constants, so other code can use them without repeating
 * the literals.
 */
package com.peldadex.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.peldadex.app.permission.JPUSH_MESSAGE";
        public static final String TT_PANGOLIN="com.peldadex.app.openadsdk.permission.TT_PANGOLIN";
    }
}
