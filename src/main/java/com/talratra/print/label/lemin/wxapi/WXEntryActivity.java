/*
 * Receives WeChat callbacks: onCreate hands the launching intent to the shared IWXAPI from
 * AppSettings, which then calls onReq or onResp on this activity. onResp turns a denied or
 * cancelled response into a failure toast, passes a successful authorization code to the
 * registered login callback, and shows a toast after a successful message send. The activity
 * finishes in every case.
 */
package com.talratra.print.label.lemin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.talratra.print.label.lemin.R;

import app.print.AppSettings;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxApi = AppSettings.getInstance().getWxApi();
        // The shared API instance must already exist in AppSettings, since it is used here without
        // a null check.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        //登录成功时把code交给登录回调处理
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A response type of 2 is reported as a share failure, and any other type as a
                // login failure.
                if (2 == baseResp.getType()) {
                    ToastUtils.showLong(R.string.share_fail);
                } else {
                    ToastUtils.showLong(R.string.login_fail);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The cast holds because only auth responses reach this case. If no login
                        // callback is registered, the code is dropped.
                        String code = ((SendAuth.Resp) baseResp).code;
                        AppSettings.LoginCallback loginCallback = AppSettings.getInstance().getLoginCallback();
                        if (loginCallback != null)
                            loginCallback.onLoginCode(code);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        ToastUtils.showLong(R.string.weixin_share_success);
                        finish();
                        break;
                }
                break;
        }
        // Runs for every error code, including ones not listed above, so the activity never stays
        // open after a response.
        finish();
    }

}
