package permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Base rules for runtime permissions: granted when Android says so (always below Android 6), and
 * permanently denied when not granted and no rationale would be shown. Api33PermissionHelper and
 * Api34PermissionHelper add the rules of newer releases.
 */
public class PermissionHelper {

    /**
     * The helper whose rules fit the release the app runs on.
     */
    public static PermissionHelper forDevice() {
        if (AndroidVersion.isAndroid14()) {
            return new Api34PermissionHelper();
        }
        if (AndroidVersion.isAndroid13()) {
            return new Api33PermissionHelper();
        }
        return new PermissionHelper();
    }

    public boolean isGranted(@NonNull Context context, @NonNull String permission, boolean foreground) {
        return checkGranted(context, permission);
    }

    public boolean checkGranted(@NonNull Context context, @NonNull String permission) {
        if (!AndroidVersion.isAndroid6()) {
            return true;
        }
        return PermissionUtils2.checkSelfPermission(context, permission);
    }

    public boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        if (!AndroidVersion.isAndroid6()) {
            return false;
        }
        return !PermissionUtils2.checkSelfPermission(activity, permission)
                && !PermissionUtils2.shouldShowRationale(activity, permission);
    }

    /**
     * The app's details page in the system settings, where the user can grant the permission.
     */
    public Intent getPermissionIntent(@NonNull Context context, @NonNull String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
