/*
 * Checks whether the system location setting is on and offers a dialog that opens the location
 * settings screen.
 */
package com.talratra.print.label.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.talratra.print.label.lemin.R;

/**
 * <p>
 * description：位置工具类
 */
public class LocationUtils {

    /**
     * 描述：判断定位功能是否打开
     *
     * @param context 上下文对象
     * @return boolean true代表是打开的,反之是没有打开的
     */
    public static boolean isLocationEnabled(Context context) {
        // Reads the secure LOCATION_MODE setting. If the setting is absent, the method reports
        // disabled; any mode other than off counts as enabled, whatever its accuracy level.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;

    }

    /**
     * 描述：跳转到开启GPS定位的设置界面
     *
     * @param activity 当前的活动管理器
     */
    public static void toOpenGPS(Activity activity) {
        // The dialog only asks the user. The negative button has no listener and just closes it.
        // Nothing reports whether location was actually turned on, so callers must check again
        // with isLocationEnabled.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.location_suggest))
                .setMessage(activity.getString(R.string.location_suggest_info))
                .setNegativeButton(activity.getString(R.string.cancle),null)
                .setPositiveButton(activity.getString(R.string.location_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings screen on top of the given activity.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }

}
