/*
 * Application entry point that applies the chosen language to the app's contexts and starts
 * app-wide services once per process: settings, the activity tracker, crash reporting, the utility
 * library and MMKV key-value storage.
 */
package com.talratra.print.label;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.talratra.print.label.utils.LanguageUtils;

import app.print.ActivityManager;
import app.print.AppSettings;

public class App extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the locale before super receives it, so resources
        // resolved through this application use that language. MultiDex then installs the extra
        // dex files.
        super.attachBaseContext(LanguageUtils.setLocal(base));
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtils.setLocal(this.getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Forces the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppSettings.getInstance().init(getApplicationContext());
        ActivityManager.getInstance().init(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Utils.init(this);
        MMKV.initialize(this);
    }
}
