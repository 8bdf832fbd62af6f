package com.talratra.print.label.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talratra.print.label.print.AllPrintData;
import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.utils.SpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import labelcloud.LabelCloudServer;
import org.junit.rules.ExternalResource;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The lists screens' tests: the label-cloud stand-in (started before, stopped after each test), a
 * logged-in user, direct calls to seed the server, taps on rows, dialogs and popups, waiting on the
 * main looper.
 */
public class ListsCloud extends ExternalResource {

    interface Cloud {
        @FormUrlEncoded
        @POST("/")
        Call<JsonObject> post(@Query("service") String service, @FieldMap Map<String, Object> map);
    }

    LabelCloudServer server;
    UserEntity user;
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    @Override
    protected void before() {
        // SPUtils keeps its preferences (the saved login among them) across the tests of one sandbox
        SPUtils.getInstance().clear(true);
        server = LabelCloudServer.start(0);
        System.setProperty("labelcloud.url", server.baseUrl());
    }

    @Override
    protected void after() {
        // ButterKnife's click debouncing re-enables clicks in a posted task; Glide keeps the test's
        // application in a singleton
        shadowOf(Looper.getMainLooper()).idle();
        // screens registered on EventBus leave it when destroyed
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        Glide.tearDown();
        System.clearProperty("labelcloud.url");
        server.stop();
    }

    /** Starts the screen (created, started, resumed, shown); it is destroyed after the test. */
    <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Logs a new phone user in on the server (SMS code from the server's log) and saves it as the app's login. */
    UserEntity login(String mobile) {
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
        } catch (java.io.IOException e) {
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
        if (view.hasOnClickListeners() || !(view instanceof android.view.ViewGroup)) {
            return view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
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
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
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
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null ? text : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
