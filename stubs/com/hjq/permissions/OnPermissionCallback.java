// Stand-in for XXPermissions: the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions that are granted; allGranted is true when every requested one is.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions that are denied; neverAskAgain is true when one of them can only be
     * granted in the system settings.
     */
    default void onDenied(List<String> permissions, boolean neverAskAgain) {
    }
}
