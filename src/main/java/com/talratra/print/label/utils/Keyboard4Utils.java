/*
 * Each registration adds one global-layout listener on the activity's decor view and files it in a
 * static map under the caller's listener. Unregister uses that map to find the layout listener and
 * remove it, and the map also turns a repeat registration of the same listener into a no-op. The
 * map holds the decor view until unregister is called.
 */
package com.talratra.print.label.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the soft keyboard's height (0 when hidden): the part of the window's root view that the
 * visible display frame no longer covers, told on every layout change of that root.
 */
public class Keyboard4Utils {

    private static final Map<KeyboardHeightListener, Registration> REGISTRATIONS = new HashMap<>();

    public static void registerKeyboardHeightListener(Activity activity, KeyboardHeightListener listener) {
        if (activity == null || listener == null || REGISTRATIONS.containsKey(listener)) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout always reports, even a height of 0.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int navigationBar = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WindowInsets insets = root.getRootWindowInsets();
                    if (insets != null) {
                        // The stable bottom inset covers the navigation bar, so subtracting it
                        // keeps the height at 0 when only that bar covers the bottom. Before API
                        // 23 it is counted as 0.
                        navigationBar = insets.getStableInsetBottom();
                    }
                }
                // Example: a root 2400 px tall, with a visible bottom of 1500 and a navigation bar
                // of 120, gives 780. The clamp keeps the value from going negative.
                int height = Math.max(0, root.getHeight() - visible.bottom - navigationBar);
                // Layout passes repeat far more often than the keyboard moves, so only changed
                // heights reach the listener.
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        REGISTRATIONS.put(listener, new Registration(root, layoutListener));
    }

    public static void unregisterKeyboardHeightListener(KeyboardHeightListener listener) {
        // A listener that was never registered, or was already removed, is ignored.
        Registration registration = REGISTRATIONS.remove(listener);
        if (registration != null) {
            registration.root.getViewTreeObserver().removeOnGlobalLayoutListener(registration.layoutListener);
        }
    }

    private static class Registration {
        final View root;
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        Registration(View root, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
            this.root = root;
            this.layoutListener = layoutListener;
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }
}
