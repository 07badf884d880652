// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): permission names.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }
}
