// Stand-in for Tencent Bugly crash reporting: records the start-up call and reports nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting not started here (app id " + appId + ")");
    }
}
