/*
 * Resizes a bottom spacer view to follow the soft keyboard. A global layout listener on the
 * activity's content view compares the view's bottom with the visible window frame to tell whether
 * the keyboard is shown. When it is, bottomView's height is set to the keyboard height minus 48
 * dp; otherwise the height is set to 0. The keyboard height comes from a Keyboard4Utils listener.
 * addOnSoftKeyBoardVisibleListener must be called first, and removeOnSoftKeyBoardVisibleListener
 * detaches both listeners.
 */
package com.talratra.print.label.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.Utils;

public class ViewOpenKeyBordUtils {
    private View bottomView;
    private EditText mEditText;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Stays 0 until Keyboard4Utils reports a height, and is overwritten on each report.
     */
    public int keyboardHeight = 0;
    Keyboard4Utils.KeyboardHeightListener keyboardHeightListener = new Keyboard4Utils.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {
            keyboardHeight = height;
        }
    };

    private  boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = rootView height - status bar height (r.top) - visible frame height (r.bottom - r.top) */
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > 100 * dm.density;
    }

    private void setListenerToRootView(Activity mActivity) {
        final View activityRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(activityRootView)) {
                    // This cast requires bottomView to sit inside a LinearLayout; any other parent
                    // throws ClassCastException.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                    // With a keyboard height of 900 at density 3, 48 dp is 144 pixels, so the
                    // spacer becomes 756 pixels high.
                    layoutParams.height =keyboardHeight - dip2px(Utils.getApp().getApplicationContext(),48);
                    bottomView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    layoutParams.height = 0;
                    bottomView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * The views are stored before the listeners are registered, because the layout callback reads
     * bottomView.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity mActivity, EditText mEditText, View mBottomView) {
        this.mEditText = mEditText;
        this.bottomView = mBottomView;

        setListenerToRootView(mActivity);
        Keyboard4Utils.registerKeyboardHeightListener(mActivity, keyboardHeightListener);
    }

    public void openKeybord(EditText mEditText) {
        this.mEditText = mEditText;
        KeyboardUtils.openKeybord(mEditText, Utils.getApp().getApplicationContext());
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel, e.g. 48 dp at density 2.75 is 132.0,
     * which gives 132.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public void closeKeybord() {
        // Closes the keyboard for the last EditText stored by addOnSoftKeyBoardVisibleListener or
        // openKeybord.
        KeyboardUtils.closeKeybord(mEditText, Utils.getApp().getApplicationContext());
    }
  public void removeOnSoftKeyBoardVisibleListener() {
    Keyboard4Utils.unregisterKeyboardHeightListener(keyboardHeightListener);
    if (rootView != null && globalLayoutListener != null) {
      rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }
    // Clearing both references makes a second call skip the ViewTreeObserver removal.
    rootView = null;
    globalLayoutListener = null;
  }
}
