/*
 * Runtime-permission helper that routes a request from an activity or fragment to a Callback.
 * requestPermission picks a code not used by any pending request and stores the callback under it
 * in CALLBACKS. It then asks the system, first showing a rationale dialog if Android says one is
 * due. The host must forward its permission result to onRequestResult, which calls the callback
 * once and removes the entry. If everything is already granted, the callback runs at once and
 * nothing is stored.
 */
package com.talratra.print.label.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talratra.print.label.lemin.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * description：权限申请工具
 * </>
 */
public class PermissionManager {

    /**
     * code index
     */
    private static final int REQUEST_CODE_INDEX = 121;

    /**
     * callback map
     */
    private static final Map<Integer, Callback> CALLBACKS = new ConcurrentHashMap<>(4);


    /**
     * Returns true only when every permission is granted. An empty array gives true, so a request
     * with no permissions is reported granted at once.
     */
    private static boolean havePermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限请求的返回结果
     */
    public static void onRequestResult(int requestCode, @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        // Results for codes with no pending entry are ignored, for example after the rationale was
        // cancelled.
        Callback callback = CALLBACKS.get(requestCode);
        if (callback == null) {
            return;
        }
        // Any single denial counts as denied for the whole request. An empty grantResults counts
        // as denied.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onPermissionGranted(requestCode);
        } else {
            callback.onPermissionDenied(requestCode);
        }
        // Removing the entry frees this code for the next request.
        CALLBACKS.remove(requestCode);
    }

    /**
     * For a fragment target, the result arrives in the fragment's own onRequestPermissionsResult,
     * so that is where onRequestResult must be called.
     */
    private static void requestEachPermission(Object target, String rationale, final String[] permissions,
                                              final int requestCode) {
        if (target instanceof Activity) {
            final Activity activity = (Activity) target;
            if (shouldShowRequestPermissionRationale(activity, permissions)) {
                // The system request waits until the user taps the dialog's positive button.
                showRationaleDialog(activity, rationale, requestCode, new Runnable() {
                    @Override
                    public void run() {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else if (target instanceof Fragment) {
            final Fragment fragment = (Fragment) target;
            if (shouldShowRequestPermissionRationale(fragment, permissions)) {
                showRationaleDialog(fragment.getActivity(), rationale, requestCode, new Runnable() {
                    @Override
                    public void run() {
                        fragment.requestPermissions(permissions, requestCode);
                    }
                });
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        }
    }

    /**
     * 权限申请
     */
    public static void requestPermission(Object target, String rationale, Callback callback,
                                         String... permissions) {
        // The activity is used only to check current grants; the request itself still goes through
        // the original target.
        final Activity activity;
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        } else {
            throw new RuntimeException("The target to request permission must be an activity or fragment. but found: "
                    + target.getClass().getName());
        }
        // Codes start at 121 and take the lowest value not held by a pending request. Because
        // entries are removed after a result or cancel, codes get reused.
        int requestCode = REQUEST_CODE_INDEX;
        // For example, with 121 and 122 pending, this loop picks 123.
        while (CALLBACKS.containsKey(requestCode)) {
            requestCode++;
        }
        // The callback is stored before the request so that onRequestResult can find it when the
        // result arrives.
        if (!havePermissions(activity, permissions)) {
            CALLBACKS.put(requestCode, callback);
            requestEachPermission(target, rationale, permissions, requestCode);
        } else {
            // No entry is stored on this path, so this code is never sent to the system.
            callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * Returns true as soon as any one permission needs a rationale, so one dialog covers the whole
     * group.
     */
    private static boolean shouldShowRequestPermissionRationale(Object target, String[] permissions) {
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            for (String permission : permissions) {
                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }


    private static void showRationaleDialog(final Activity activity, String rationale, final int requestCode,
                                            final Runnable runnable) {
        // Not cancelable, so back or an outside tap cannot close it. The two buttons are the only
        // way out, which keeps CALLBACKS in step.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.request_per)
                .setMessage(rationale)
                .setPositiveButton(R.string.go_to_resquest, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runnable.run();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a cancelled rationale, neither onPermissionGranted nor
                        // onPermissionDenied is called.
                        CALLBACKS.remove(requestCode);
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Both methods receive the code chosen by requestPermission, which lets one callback tell
     * concurrent requests apart.
     */
    public interface Callback {

        /**
         * request permission granted
         *
         * @param requestCode request code
         */
        void onPermissionGranted(int requestCode);

        /**
         * request permission denied
         *
         * @param requestCode request code
         */
        void onPermissionDenied(int requestCode);
    }
}
