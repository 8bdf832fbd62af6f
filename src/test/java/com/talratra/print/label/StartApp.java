package com.talratra.print.label;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import labelcloud.LabelCloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: the label-cloud stand-in on a free loopback port (the app's
 * base URL setting points at it), then the launcher activity from the manifest; prints what the
 * screen shows (views with their texts, and a dialog if one is up) and, where Robolectric's native
 * graphics runs on this machine, writes target/start-screen.png.
 * Run with:  mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Robolectric's native graphics runtime: its own libraries, or on SDK 35 android-all's (Linux x86_64 and Arm). */
    private static final boolean NATIVE_GRAPHICS = nativeGraphicsHere();

    static {
        // read when the runner configures the sandbox, which is after this class is loaded
        if (NATIVE_GRAPHICS) System.setProperty("robolectric.graphicsMode", "NATIVE");
    }

    private static boolean nativeGraphicsHere() {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").toLowerCase();
        String dir = (os.contains("mac") ? "mac/" : os.contains("win") ? "windows/" : "linux/")
                + (arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : arch.equals("arm64") ? "aarch64" : arch);
        ClassLoader loader = StartApp.class.getClassLoader();
        for (String lib : new String[] {"libandroid_runtime.so", "librobolectric-nativeruntime.so", "librobolectric-nativeruntime.dylib", "robolectric-nativeruntime.dll"}) {
            if (loader.getResource("native/" + dir + "/" + lib) != null) return true;
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        LabelCloudServer server = LabelCloudServer.start(0);
        System.setProperty("labelcloud.url", server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) throw new AssertionError("no launcher activity in the manifest");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            System.out.println("Started " + cls.getName() + " (label cloud at " + server.baseUrl() + ")");
            View root = activity.getWindow().getDecorView();
            dump(root, "  ");
            View onTop = null;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on top:");
                onTop = dialog.getWindow().getDecorView();
                dump(onTop, "  ");
            }
            if (NATIVE_GRAPHICS) {
                snapshot(root, new File("target/start-screen.png"));
            } else {
                System.out.println("No PNG: Robolectric's native graphics has no runtime for this machine.");
            }
        } finally {
            System.clearProperty("labelcloud.url");
            server.stop();
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() != View.NO_ID && v.getResources() != null ? " #" + entryName(v) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String entryName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }

    private static void snapshot(View v, File file) throws Exception {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getPath());
    }

    /** Plain main entry: runs {@link #start()} through JUnit so Robolectric can set up its sandbox. */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
