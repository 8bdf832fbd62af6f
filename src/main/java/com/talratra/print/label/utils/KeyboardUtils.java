/*
 * Hides the soft keyboard for a view's window, or focuses an EditText and asks the input method to
 * show the keyboard for it.
 */
package com.talratra.print.label.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    private final static String TAG = "KeyboardUtils";

    /**
     * 关闭键盘事件
     */
    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is needed, so any attached view in that window works; flags 0 puts
        // no limit on which keyboard is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


    }

    /**
     * 显示键盘
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        // Focus comes first because the input method shows only for the focused view. If
        // showSoftInput reports failure, a forced toggle follows.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputManager.showSoftInput(mEditText, 2)) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
