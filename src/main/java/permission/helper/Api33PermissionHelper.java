/*
 * Answers grant, permanent-denial and settings-intent questions for permissions that Android 13
 * changed, and falls back to PermissionHelper for everything else. checkGranted and
 * isPermanentlyDenied test the special permissions in a fixed order: background body sensors,
 * notifications, nearby Wi-Fi devices, then the three media-read permissions. On older releases
 * each of these maps to the permission it replaced. Only after those does the storage branch
 * apply, which on Android 13 with targetSdk 33 or higher treats WRITE_EXTERNAL_STORAGE as granted
 * and READ_EXTERNAL_STORAGE as all three media permissions together. isGranted routes only that
 * write case into checkGranted, so a subclass override of checkGranted is reached there too.
 */
package permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

class Api33PermissionHelper extends PermissionHelper {

    /**
     * The foreground flag is only passed on to the parent and plays no part on the Android 13
     * write-storage path.
     */
    @Override
    public boolean isGranted(@NonNull Context context, @NonNull String permission, boolean foreground) {
        if (!AndroidVersion.isAndroid13() || AndroidVersion.getTargetSdkVersion(context) < 33 || !PermissionUtils2.equalsPermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Any other case keeps the parent's result, for example WRITE_EXTERNAL_STORAGE with
            // targetSdk 32 or on a release below Android 13.
            return super.isGranted(context, permission, foreground);
        }

        // Android 13 且 targetSdk >= 33 时，写存储权限交给 checkGranted 判断
        return checkGranted(context, permission);
    }

    /**
     * Each block returns, so the first block matching the permission decides and later blocks are
     * not reached. A permission that matches none of them gets the parent's answer.
     */
    @Override
    public boolean checkGranted(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            // 判断后台传感器权限是否获取（适配 Android 13 版本）
            if (!AndroidVersion.isAndroid6()) {
                // Below Android 6 permissions are granted at install time, so there is nothing to
                // check at runtime.
                return true;
            }
            if (!AndroidVersion.isAndroid13()) {
                // On Android 6 to 12 the background sensor permission does not exist on its own,
                // so the result rests on BODY_SENSORS alone.
                return PermissionUtils2.checkSelfPermission(context, Manifest.permission.BODY_SENSORS);
            } else {
                // Android 13 needs both permissions; for example, BODY_SENSORS granted with the
                // background permission denied gives false.
                return PermissionUtils2.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) && PermissionUtils2.checkSelfPermission(context, permission);
            }
        }

        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.POST_NOTIFICATIONS)) {
            // 判断通知权限是否获取（适配 Android 13 版本）
            if (!AndroidVersion.isAndroid13()) {
                // Before Android 13 there is no runtime notification permission, so the answer
                // comes from NotificationUtils.areNotificationsEnabled instead.
                return NotificationUtils.areNotificationsEnabled(context);
            }
            return PermissionUtils2.checkSelfPermission(context, permission);
        }

        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES)) {
            // 附近 WIFI 设备权限，Android 13 以下用精确定位权限代替
            if (!AndroidVersion.isAndroid6()) {
                return true;
            }
            if (!AndroidVersion.isAndroid13()) {
                return PermissionUtils2.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                return PermissionUtils2.checkSelfPermission(context, permission);
            }
        }

        // A membership test against the three media-read permissions lets one block handle images,
        // video and audio alike.
        if (PermissionUtils2.containsPermission(
                new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO},
                permission)) {
            // 判断媒体文件读取权限（读取相册权限）是否获取（适配 Android 13 版本）
            if (!AndroidVersion.isAndroid6()) {
                return true;
            }
            if (!AndroidVersion.isAndroid13()) {
                // Android 6 to 12 have no media-specific permissions, so each of the three maps to
                // READ_EXTERNAL_STORAGE. For example, READ_MEDIA_AUDIO on Android 11 is true
                // exactly when READ_EXTERNAL_STORAGE is held.
                return PermissionUtils2.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                return PermissionUtils2.checkSelfPermission(context, permission);
            }
        }

        // android 13.0 相册权限适配
        if (AndroidVersion.isAndroid13() && AndroidVersion.getTargetSdkVersion(context) >= 33) {
            // 如果要检测的是 android.permission.WRITE_EXTERNAL_STORAGE 权限，直接视为已授予
            if (PermissionUtils2.equalsPermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // This matches isGranted, which sends this exact case here, so write storage is
                // reported as held on such devices.
                return true;
            }

            // 如果要检测的是 android.permission.READ_EXTERNAL_STORAGE 权限
            if (PermissionUtils2.equalsPermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // 需要同时拥有三个媒体读取权限
                return PermissionUtils2.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                        && PermissionUtils2.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
                        && PermissionUtils2.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);
            }
        }
        // The READ_EXTERNAL_STORAGE branch above requires every media grant. For example, holding
        // images and video without audio gives false.
        return super.checkGranted(context, permission);
    }

    /**
     * A permission counts as permanently denied when it is not granted and the system would show
     * no rationale for it. Each special case applies that test to the permission that governs it
     * on the running release, in the same order as checkGranted.
     */
    @Override
    public boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            // 判断后台传感器权限是否被永久拒绝了（适配 Android 13 版本）
            if (!AndroidVersion.isAndroid6()) {
                return false;
            }

            if (!AndroidVersion.isAndroid13()) {
                return !PermissionUtils2.checkSelfPermission(activity, Manifest.permission.BODY_SENSORS)
                        && !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.BODY_SENSORS);
            } else {
                // On Android 13 the foreground permission is judged first. While BODY_SENSORS is
                // missing, the verdict rests on its rationale alone and the background permission
                // is not consulted.
                if (!PermissionUtils2.checkSelfPermission(activity, Manifest.permission.BODY_SENSORS)) {
                    return !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.BODY_SENSORS);
                } else {
                    // With BODY_SENSORS held, the background permission itself is tested; for
                    // example, background not granted and no rationale gives true.
                    return !PermissionUtils2.checkSelfPermission(activity, permission)
                            && !PermissionUtils2.shouldShowRationale(activity, permission);
                }
            }
        }

        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.POST_NOTIFICATIONS)) {
            // 判断通知权限是否被永久拒绝了（适配 Android 13 版本）
            if (!AndroidVersion.isAndroid13()) {
                // With no runtime notification permission before Android 13 it cannot be
                // permanently denied, even when checkGranted reports notifications off.
                return false;
            }
            return !PermissionUtils2.checkSelfPermission(activity, permission)
                    && !PermissionUtils2.shouldShowRationale(activity, permission);
        }

        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES)) {
            // 附近 WIFI 设备权限，Android 13 以下用精确定位权限代替
            if (!AndroidVersion.isAndroid6()) {
                return false;
            }

            if (!AndroidVersion.isAndroid13()) {
                return !PermissionUtils2.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                return !PermissionUtils2.checkSelfPermission(activity, permission)
                        && !PermissionUtils2.shouldShowRationale(activity, permission);
            }
        }

        if (PermissionUtils2.containsPermission(
                new String[] {
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO},
                permission)) {
            // 判断媒体文件读取权限（读取相册权限）是否被永久拒绝了（适配 Android 13 版本）
            if (!AndroidVersion.isAndroid6()) {
                return false;
            }

            if (!AndroidVersion.isAndroid13()) {
                // Android 6 to 12 judge the media permissions through READ_EXTERNAL_STORAGE, as
                // checkGranted does.
                return !PermissionUtils2.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                return !PermissionUtils2.checkSelfPermission(activity, permission)
                        && !PermissionUtils2.shouldShowRationale(activity, permission);
            }
        }

        // android 13.0 相册权限适配
        if (AndroidVersion.isAndroid13() && AndroidVersion.getTargetSdkVersion(activity) >= 33) {
            // 如果要检测的是 android.permission.WRITE_EXTERNAL_STORAGE 权限，直接返回 false
            if (PermissionUtils2.equalsPermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Since checkGranted treats write storage as granted here, it is not reported as
                // permanently denied either.
                return false;
            }

            // 如果要检测的是 android.permission.READ_EXTERNAL_STORAGE 权限
            if (PermissionUtils2.equalsPermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // 三个媒体读取权限都未授予且都不需要说明时才算永久拒绝
                return !PermissionUtils2.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                        && !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)
                        && !PermissionUtils2.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO)
                        && !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_VIDEO)
                        && !PermissionUtils2.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO)
                        && !PermissionUtils2.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_AUDIO);
            }
        }
        // Storage permissions below Android 13, or with targetSdk under 33, also reach the parent
        // here.
        return super.isPermanentlyDenied(activity, permission);
    }

    /**
     * Notifications open the app's notification settings through NotificationUtils; every other
     * permission gets the parent's intent.
     */
    @Override
    public Intent getPermissionIntent(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils2.equalsPermission(permission, Manifest.permission.POST_NOTIFICATIONS)) {
            return NotificationUtils.getNotificationSettingsIntent(context);
        }
        return super.getPermissionIntent(context, permission);
    }
}
