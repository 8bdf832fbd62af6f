package com.talratra.print.label.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {

    /**
     * Makes the status bar transparent so the background (gradient) of the given top view shows
     * behind it, and grows that view by the status bar height so its content stays below the bar.
     */
    public static void setGradientColor(Activity activity, View view) {
        BarUtils.transparentStatusBar(activity);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
