// Stand-in for CheckVersionLib: downloads the update file with OkHttp into <cache dir>/versionCheckLib/ on a background thread.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private static final String TAG = "AllenVersionChecker";

    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * The library shows a dialog with the title and content, reports progress and then opens the
     * installer. This stub shows nothing and installs nothing: it only saves the file, and a
     * failure is only logged.
     */
    public void executeMission(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "versionCheckLib");
        new Thread(() -> download(dir), "version-download").start();
    }

    private void download(File dir) {
        String url = uiData.getDownloadUrl();
        try {
            String name = Uri.parse(url).getLastPathSegment();
            File target = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                File part = new File(dir, target.getName() + ".part");
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
            }
            Log.i(TAG, "downloaded " + url + " to " + target);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "download of " + url + " failed", e);
        }
    }
}
