// Stand-in for the QQ Open SDK: the QQ profile request; it answers with what a test set, else as cancelled.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    private static Object userInfoAnswer;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * For tests: the profile (a JSONObject as QQ sends it) the next request completes with.
     */
    public static void setUserInfoAnswer(Object response) {
        userInfoAnswer = response;
    }

    public void getUserInfo(IUiListener listener) {
        final Object answer = userInfoAnswer;
        userInfoAnswer = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                listener.onCancel();
            } else {
                listener.onComplete(answer);
            }
        });
    }
}
