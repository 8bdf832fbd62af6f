/*
 * Reports which Android release the device runs and which release the app targets, for the
 * permission rules.
 */
package permission.helper;

import android.content.Context;
import android.os.Build;

/**
 * Release checks for the permission rules.
 */
final class AndroidVersion {

    private AndroidVersion() {
    }

    /**
     * Each check means that release or newer, so whenever isAndroid14 is true, isAndroid13 is true
     * too.
     */
    static boolean isAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    static boolean isAndroid14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * This is the target declared by the app, not the device's release.
     */
    static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
