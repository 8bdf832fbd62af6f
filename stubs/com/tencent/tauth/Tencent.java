// Stand-in for the QQ Open SDK: no QQ app is here, so a sign-in answers as a user who cancelled unless a test sets the answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static Object loginAnswer;

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * For tests: the response the next sign-in completes with (a JSONObject as QQ sends it), or
     * null for a user who cancels.
     */
    public static void setLoginAnswer(Object response) {
        loginAnswer = response;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        final Object answer = loginAnswer;
        loginAnswer = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                listener.onCancel();
            } else {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /**
     * The sign-in above answers its listener itself, so no activity result belongs to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
