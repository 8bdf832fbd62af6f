/*
 * Extends the Android 13 rules with Android 14's partial photo and video access.
 * READ_MEDIA_VISUAL_USER_SELECTED gets its own grant and permanent-denial checks, and isGranted
 * lets that partial grant satisfy image or video reading. Everything else falls through to
 * Api33PermissionHelper.
 */
package permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

class Api34PermissionHelper extends Api33PermissionHelper {

    @Override
    public boolean isGranted(@NonNull Context context, @NonNull String permission, boolean foreground) {
        // On Android 14+ full image and video access, or a partial selection via
        // READ_MEDIA_VISUAL_USER_SELECTED, counts as granted.
        if (AndroidVersion.isAndroid14() && PermissionUtils2.containsPermission(
                new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                permission)) {
            // checkGranted dispatches to this class's override, which on Android 14 tests the
            // user-selected permission itself. For example, images denied but a partial selection
            // granted gives true.
            return PermissionUtils2.checkSelfPermission(context, permission)
                    || checkGranted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }
        return super.isGranted(context, permission, foreground);
    }

    @Override
    public boolean checkGranted(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            if (!AndroidVersion.isAndroid14()) {
                // Before Android 14 this permission does not exist, so it is reported as held here
                // and is never reported as permanently denied below.
                return true;
            }
            return PermissionUtils2.checkSelfPermission(context, permission);
        }
        return super.checkGranted(context, permission);
    }

    @Override
    public boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            if (!AndroidVersion.isAndroid14()) {
                return false;
            }
            return !PermissionUtils2.checkSelfPermission(activity, permission)
                    && !PermissionUtils2.shouldShowRationale(activity, permission);
        }
        return super.isPermanentlyDenied(activity, permission);
    }
}
