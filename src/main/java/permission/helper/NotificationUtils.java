/*
 * Reads whether the app may post notifications and builds the intent for the settings screen where
 * the user can change that.
 */
package permission.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notification switch, which stands for the notification permission below Android 13.
 */
final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * This is the app-wide switch as NotificationManagerCompat reports it.
     */
    static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    static Intent getNotificationSettingsIntent(Context context) {
        Intent intent;
        // Android 8 and newer have a per-app notification page, addressed by a package extra;
        // older releases open the app's details page through a package URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }
}
