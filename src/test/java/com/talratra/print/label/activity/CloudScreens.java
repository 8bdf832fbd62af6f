package com.talratra.print.label.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talratra.print.label.fragment.PasswordLoginFragment;
import com.talratra.print.label.lemin.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import labelcloud.LabelCloudServer;
import xprinter.BluetoothConnectionWatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The label-cloud stand-in for a screen test: started on a free loopback port with the app's base
 * URL pointed at it, stopped after the test. {@link #waitFor} runs the main looper until the
 * screen shows what a server answer brings.
 */
public class CloudScreens extends ExternalResource {

    LabelCloudServer server;

    @Override
    protected void before() {
        // SPUtils keeps its preferences object across the tests of one sandbox: start each test clean
        SPUtils.getInstance().clear(true);
        server = LabelCloudServer.start(0);
        System.setProperty("labelcloud.url", server.baseUrl());
    }

    @Override
    protected void after() {
        // ButterKnife's click debouncing re-enables clicks in a posted task: let it run before the
        // next test starts with a fresh main looper
        shadowOf(Looper.getMainLooper()).idle();
        // Glide and the Bluetooth watcher keep the test's application in singletons: the next test
        // gets its own
        Glide.tearDown();
        BluetoothConnectionWatcher.getInstance().unregister(RuntimeEnvironment.getApplication());
        System.clearProperty("labelcloud.url");
        server.stop();
    }

    /** Registers the phone number with the password on the register screen, as a user does. */
    void register(String phone, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edPhone)).setText(phone);
        register.findViewById(R.id.btGetCode).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        ((EditText) register.findViewById(R.id.edCode)).setText(server.lastCode(phone));
        ((EditText) register.findViewById(R.id.edPassword)).setText(password);
        register.findViewById(R.id.btRegister).performClick();
        waitFor(register::isFinishing);
    }

    /** Logs in on the login screen's password tab; returns the login screen. */
    ActivityController<LoginActivity> logIn(String phone, String password) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.tvPasswordChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordLoginFragment) form = f.requireView();
        }
        ((EditText) form.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.edPassword)).setText(password);
        form.findViewById(R.id.btLogin).performClick();
        return screen;
    }

    /** The web page's side of scan login (Web.Scan.Key): a new key, or, with a key, who confirmed it. */
    JsonObject webScanKey(String key) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (key != null) form.add("key", key);
        Request request = new Request.Builder().url(server.baseUrl() + "?service=Web.Scan.Key").post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The next screen started whose class has this simple name (the ones started before it are passed over). */
    static Intent started(Activity from, String simpleName) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
                return next;
            }
        }
        return null;
    }

    /** The text of the latest toast (blankj's ToastUtils shows it in a view of its own). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        return findText(toast.getView());
    }

    private static String findText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = findText(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
