/*
 * Turns server error codes and thrown request exceptions into toasts, and resets the session on
 * codes 440 and 441. handleBusinessError and handleException share one rule: a long toast for
 * messages over 10 characters, a short one otherwise. parseException picks the text that
 * handleException shows. multipleSignOn clears the stored login user, makes sure a LoginActivity
 * is running, then finishes every other activity.
 */
package com.talratra.print.label.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.talratra.print.label.R;
import com.talratra.print.label.activity.LoginActivity;
import com.talratra.print.label.utils.SpHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public final class ErrorHandler {


    /**
     * 业务错误信息
     */
    public static void handleBusinessError(boolean isShowToast, String code, String message) {
        // A null or empty message shows nothing; an 11-character message gets showLong, while a
        // 10-character one gets showShort.
        if (isShowToast && !TextUtils.isEmpty(message)) {
            if (message.length() > 10) {
                ToastUtils.showLong(message);
            } else {
                ToastUtils.showShort(message);
            }
        }
        // Runs whether or not a toast was shown. code must be non-null, and only exact strings
        // match, so " 440" does not trigger the reset.
        if (code.equals("440") || code.equals("441")) {
            multipleSignOn();
        }
    }


    /**
     * 判断删除所有的activity,跳转到LoginActivity;
     * <p>
     * 场景：多端登陆
     */
    public static void multipleSignOn() {
        SpHelper.getInstance().clearLoginUserEntity();
        // Starting only when absent avoids stacking a second LoginActivity on top of one already
        // in the stack.
        if (!ActivityUtils.isActivityExistsInStack(LoginActivity.class)) {
            ActivityUtils.startActivity(LoginActivity.class);
        }
        // Runs after the start call so that the login screen is the one activity left.
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    /**
     * 异常信息
     */
    public static void handleException(Throwable e, boolean isShowToast) {
        // The stack trace is printed even when no toast is wanted.
        e.printStackTrace();
        if (isShowToast) {
            String message = parseException(e);
            if (!TextUtils.isEmpty(message)) {
                if (message.length() > 10) {
                    ToastUtils.showLong(message);
                } else {
                    ToastUtils.showShort(message);
                }
            }
        }
    }

    /**
     * @param e 异常
     * @return 错误提示信息
     */
    private static String parseException(Throwable e) {
        // The default text is the exception's own message, falling back to the unknown-error
        // string when the exception or its message is null.
        String msg = e != null && e.getMessage() != null ? e.getMessage() :
                Utils.getApp().getResources().getString(R.string.unkown_error);
        // Only this branch replaces the text, with the check-network string; every other branch
        // keeps the default from above.
        if (e instanceof NetworkingException) {
            msg = Utils.getApp().getResources().getString(R.string.plean_check_network);
        } else if (e instanceof UnknownHostException
                || e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof IOException) {
            // keeps the exception's own message
        } else if (e instanceof HttpException) {
            // Reassigns the value msg already holds; for retrofit2.HttpException that is "HTTP "
            // plus the status code and reason, e.g. "HTTP 404 Not Found".
            msg = e.getMessage();
        } else if (e instanceof JsonIOException || e instanceof JsonSyntaxException) {
            // keeps the exception's own message
        } else if (e instanceof JsonParseException) {
            // keeps the exception's own message
        }
        return msg;
    }
}
