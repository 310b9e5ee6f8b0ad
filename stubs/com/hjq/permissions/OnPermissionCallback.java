/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: the
 * answer to one permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the permissions are granted; all tells which. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; never is true when Android will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
