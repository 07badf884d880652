// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the permissions that were granted (when any); all is true when every asked one was. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that were refused (when any). */
    default void onDenied(List<String> permissions, boolean never) {}
}
