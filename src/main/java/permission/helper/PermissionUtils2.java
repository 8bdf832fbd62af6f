/*
 * Thin wrappers over the AndroidX permission checks, plus a search through an array of permission
 * names.
 */
package permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks Android about single permissions for the permission rules.
 */
final class PermissionUtils2 {

    private PermissionUtils2() {
    }

    /**
     * The match is exact and case-sensitive.
     */
    static boolean equalsPermission(String permission, String other) {
        return permission.equals(other);
    }

    /**
     * Scans in order and stops at the first match; an empty array gives false.
     */
    static boolean containsPermission(String[] permissions, String permission) {
        for (String each : permissions) {
            if (equalsPermission(each, permission)) {
                return true;
            }
        }
        return false;
    }

    static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This is Android's hint that the app should explain the permission before asking again.
     * PermissionHelper treats a false here on a permission that is not granted as a permanent
     * denial.
     */
    static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
