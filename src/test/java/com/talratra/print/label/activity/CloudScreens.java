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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.fragment.PasswordLoginFragment;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.lemin.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.label.api.UploadApi;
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

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The label-cloud stand-in for a test: started on a free loopback port with the app's base URL
 * pointed at it, stopped after the test; screens opened through {@link #open} are destroyed after
 * it. {@link #waitFor} runs the main looper until the screen shows what a server answer brings.
 * Helpers seed the server as a user, tap rows, dialogs and popups.
 */
public class CloudScreens extends ExternalResource {

    interface Cloud {
        @FormUrlEncoded
        @POST("/")
        Call<JsonObject> post(@Query("service") String service, @FieldMap Map<String, Object> map);
    }

    public LabelCloudServer server;
    UserEntity user;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() {
        // SPUtils keeps its preferences object across the tests of one sandbox: start each test clean
        SPUtils.getInstance().clear(true);
        server = LabelCloudServer.start(0);
        System.setProperty("labelcloud.url", server.baseUrl());
        // RxTemplateSaveUtils keeps its upload client in a static, made for the base URL of the
        // first test that uploaded: each test's client is made for its own server
        try {
            Field uploads = RxTemplateSaveUtils.class.getDeclaredField("templateRepository");
            uploads.setAccessible(true);
            uploads.set(null, new UploadApi());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void after() {
        // ButterKnife's click debouncing re-enables clicks in a posted task: let it run before the
        // next test starts with a fresh main looper
        shadowOf(Looper.getMainLooper()).idle();
        // screens registered on EventBus leave it when destroyed
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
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
        ((android.widget.CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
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

    /** Starts the screen (created, started, resumed, shown); it is destroyed after the test. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Logs a new phone user in on the server (SMS code from the server's log) and saves it as the app's login. */
    UserEntity loggedInUser(String mobile) {
        call("App.Country.Code", "mobile", mobile, "id", "1", "nationcode", "86");
        JsonObject data = call("App.User.Mobilelogin", "username", mobile, "code", server.lastCode(mobile), "id", "1", "country", "86");
        user = new UserEntity();
        user.setUuid(data.get("uuid").getAsString());
        user.setToken(data.get("token").getAsString());
        user.setUsername(mobile);
        SpHelper.getInstance().saveLoginUserEntity(user);
        return user;
    }

    /** A signed call as the logged-in user (when there is one); answers the envelope's data. */
    JsonObject call(String service, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        if (user != null) {
            map.put("uuid", user.getUuid());
            map.put("token", user.getToken());
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        try {
            JsonObject answer = RetrofitManager.getInstance().createService(Cloud.class).post(service, map).execute().body();
            return answer.getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A template of the user's on the server (content as the app writes it); answers its id. */
    String uploadTemplate(String name) {
        AllPrintData data = new AllPrintData();
        data.setLabelName(name);
        data.setPrintWidth(40);
        data.setPrintHeight(30);
        data.setDrawWidth(400);
        data.setDrawHeight(300);
        return call("App.Template.UpdatePtemplate", "name", name, "content", data.getContentBase64(),
                "picture", server.baseUrl() + "files/solid-1E88E5-320x240.png").get("id").getAsString();
    }

    /** Lays the list out (tall enough for every row) and taps the row. */
    static void clickRow(RecyclerView list, int position) {
        clickable(row(list, position)).performClick();
    }

    /** The row's view that takes the tap (SwipeRecyclerView wraps the adapter's row in its menu layout). */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = clickable(group.getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row's swipe-menu item (menu position 0, 1, ...) as SwipeRecyclerView reports it. */
    static void swipeMenuClick(com.yanzhenjie.recyclerview.SwipeRecyclerView list, int row, int menuPosition) {
        try {
            java.lang.reflect.Field field = com.yanzhenjie.recyclerview.SwipeRecyclerView.class.getDeclaredField("mOnItemMenuClickListener");
            field.setAccessible(true);
            Class<?> controller = Class.forName("com.yanzhenjie.recyclerview.Controller");
            Object closed = java.lang.reflect.Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[]{controller},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
            java.lang.reflect.Constructor<com.yanzhenjie.recyclerview.SwipeMenuBridge> bridge =
                    com.yanzhenjie.recyclerview.SwipeMenuBridge.class.getDeclaredConstructor(controller, int.class, int.class);
            bridge.setAccessible(true);
            ((com.yanzhenjie.recyclerview.OnItemMenuClickListener) field.get(list)).onItemClick(bridge.newInstance(closed, -1, menuPosition), row);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view under root that shows this text. */
    static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the dialog fragment shown under this tag. */
    static View dialog(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** The content of the popup shown last (XPopup stand-in: a PopupWindow). */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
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

    /**
     * Runs the main looper, its clock moving on 10 ms a round, until the condition holds (server
     * answers, the database and the printer work on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
