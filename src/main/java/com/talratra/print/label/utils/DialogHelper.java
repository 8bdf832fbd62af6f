package com.talratra.print.label.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.talratra.print.label.lemin.R;

/**
 * Explains why a permission is needed; OK runs the given action (e.g. open the app's settings).
 */
public class DialogHelper {

    public static void showRationaleDialog(Activity activity, String message, Runnable onGo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    if (onGo != null) {
                        onGo.run();
                    }
                })
                .show();
    }
}
