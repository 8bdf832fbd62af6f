/*
 * Runs the login screen. initViews sets up two stacked login fragments, showPager switches between
 * them, and onLoginMessage is registered with AppSettings so an incoming WeiXin login message
 * reaches presenter.loginWeiXin. For QQ, loginQQ starts the SDK login and onActivityResult passes
 * its result to qqLoginListener. That listener stores the token and open id on the QQ manager,
 * then calls fetchQqUserInfo, which sends token and profile to presenter.loginQQ. The presenter
 * answers through onWeiXinLoginSuccess, onNeedToBindThird and showUpdateInfo. The message listener
 * lives from initViews until onDestroy.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.ThirdDialogFragment;
import com.talratra.print.label.entity.BindData;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.QQTokenEntity;
import com.talratra.print.label.entity.QQUserInfo;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.fragment.PasswordLoginFragment;
import com.talratra.print.label.fragment.PhoneLoginFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BaseQqListener;
import com.talratra.print.label.utils.SpHelper;

import app.print.ActivityManager;
import app.print.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.talratra.print.label.mvp.IThird;

import com.talratra.print.label.mvp.presenter.ThirdPresenter;

/**
 * Login screen offering phone-code or password login in two stacked fragments, plus WeChat, QQ and
 * email login. The presenter reports results back through the IThird.View callbacks below.
 */
public class LoginActivity extends BaseMvpActivity<ThirdPresenter> implements IThird.View {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.tvCodeChoose)
    TextView tvCodeChoose;
    @BindView(R.id.tvPasswordChoose)
    TextView tvPasswordChoose;

    /**
     * Both are set in initViews before showPager first runs, and showPager dereferences them
     * without a null check, so they must exist before any tab click.
     */
    PhoneLoginFragment phoneLoginFragment;
    PasswordLoginFragment passwordLoginFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getResources().getString(R.string.login), false);
        // Both fragments are created up front, or taken back from the fragment manager when it
        // restored them, and kept for the activity's lifetime. showPager only hides and shows
        // them and never replaces them.
        passwordLoginFragment = (PasswordLoginFragment) getSupportFragmentManager().findFragmentByTag("passwordLogin");
        phoneLoginFragment = (PhoneLoginFragment) getSupportFragmentManager().findFragmentByTag("phoneLogin");

        // A fragment is added only when the lookup by tag found nothing. After recreation the
        // restored instance is reused instead of a second copy being stacked into frameLayout.
        if (phoneLoginFragment == null) {
            phoneLoginFragment = PhoneLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, phoneLoginFragment, "phoneLogin").commit();
        }
        if (passwordLoginFragment == null) {
            passwordLoginFragment = PasswordLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, passwordLoginFragment, "passwordLogin").commit();
        }
        // Each hide and show is its own committed transaction. The phone-code fragment starts
        // visible, and showPager below repeats the same choice along with the tab styling.
        getSupportFragmentManager().beginTransaction().hide(passwordLoginFragment).commit();
        getSupportFragmentManager().beginTransaction().show(phoneLoginFragment).commit();
        // A freshly built View has no id, so showPager takes its default branch. That selects the
        // phone-code tab and gives its label the 16 bold style.
        showPager(new View(getApplicationContext()));
        // Every message delivered through this listener is forwarded by onLoginMessage to
        // presenter.loginWeiXin, which is how the WeiXin flow started in loginWeiXin completes.
        AppSettings.getInstance().setMessageListener(this::onLoginMessage);

    }

    /**
     * Shows the not-bound notice and opens ThirdBindActivity with bindData under the "Extra_Name"
     * key. Unlike the success path, this activity is not finished, so back returns to login.
     */
    @Override
    public void onNeedToBindThird(BindData bindData) {
        ToastUtils.showLong(getResources().getText(R.string.login_not_bind_phone_number));
        openActivityWithExtra(ThirdBindActivity.class, "Extra_Name", bindData);
    }

    @Override
    public void showUpdateInfo(CheckUpdateData checkUpdateData) {
        int versionCode = AppUtils.getAppVersionCode();
        // An update is offered only when the server's code is strictly greater than the installed
        // one. For example, server 12 against installed 11 starts a download-only mission, while
        // 11 against 11 does nothing.
        if (checkUpdateData.getVersionCode() > versionCode) {
            String url = checkUpdateData.getUrl();
            String updateText = getResources().getString(R.string.login_upload_string);
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setDownloadUrl(url).setTitle(updateText).setContent(checkUpdateData.getContent())
                    ).executeMission(getApplicationContext());
        }
    }

    /**
     * Takes the direct path only when the list holds exactly one account. An empty list or several
     * accounts both fall to the else branch, where ThirdDialogFragment lets the user choose.
     */
    @Override
    public void onWeiXinLoginSuccess(List<UserEntity> userEntities) {
        if (userEntities.size() == 1) {
            ToastUtils.showLong(getResources().getText(R.string.login_third_success_string));
            SpHelper.getInstance().saveLoginUserEntity(userEntities.get(0));
            // Main1Activity is started only if it is not already in the stack, so returning to an
            // existing main screen doesn't create a duplicate. Login is finished either way.
            boolean activityMain = ActivityUtils.isActivityExistsInStack(Main1Activity.class);
            if (!activityMain) {
                ActivityUtils.startActivity(Main1Activity.class);
            }
            finish();
        } else {
            // Copies the entries into a new ArrayList, which is the object handed to newInstance.
            ArrayList<UserEntity> data = new ArrayList<>();
            for (UserEntity bindUser : userEntities) {
                data.add(bindUser);
            }
            ThirdDialogFragment
                    .newInstance(data)
                    .setUserChooseListener(new ThirdDialogFragment.UserChooseListener() {
                        @Override
                        public void onUserChosen(UserEntity userEntity) {
                            // Same save-then-open-main sequence as the single-account branch, but
                            // without the success toast.
                            SpHelper.getInstance().saveLoginUserEntity(userEntity);
                            boolean activityMain = ActivityUtils.isActivityExistsInStack(Main1Activity.class);
                            if (!activityMain) {
                                ActivityUtils.startActivity(Main1Activity.class);
                            }
                            finish();
                        }
                    }).show(getSupportFragmentManager(), "ThirdDialogFragment");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected ThirdPresenter createPresenter() {
        return new ThirdPresenter(this);
    }

    @OnClick(R.id.tvWeixinLogin)
    public void loginWeiXin() {
        // Only starts the WeiXin flow. Its outcome arrives later as a message through the listener
        // registered in initViews.
        AppSettings.getInstance().startWeixinLogin();
    }

    @OnClick(R.id.tvQQLogin)
    public void loginQQ() {
        // The SDK's answer comes back through onActivityResult, which routes it to this same
        // qqLoginListener.
        ActivityManager.getInstance().loginQq(this, qqLoginListener);
    }

    @OnClick(R.id.tvEmailLogin)
    public void loginEmail() {
        openActivity(EmailLoginActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityManager.getInstance().getQqManager();
        // Hands the QQ login result over to the Tencent SDK
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    /**
     * Chooses the tab by the view's id: tvPasswordChoose shows the password fragment, while
     * tvCodeChoose and any other id show the phone-code fragment. The active label is set to 16
     * and bold, the other to 14 and normal, using setTextSize's default sp unit.
     */
    public void showPager(View view) {
        switch (view.getId()) {
            case R.id.tvPasswordChoose:
                getSupportFragmentManager().beginTransaction().hide(phoneLoginFragment).commit();
                getSupportFragmentManager().beginTransaction().show(passwordLoginFragment).commit();
                tvCodeChoose.setTextSize(14);
                tvPasswordChoose.setTextSize(16);
                tvCodeChoose.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPasswordChoose.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                break;
            case R.id.tvCodeChoose:
            default:
                getSupportFragmentManager().beginTransaction().hide(passwordLoginFragment).commit();
                getSupportFragmentManager().beginTransaction().show(phoneLoginFragment).commit();
                tvCodeChoose.setTextSize(16);
                tvPasswordChoose.setTextSize(14);
                tvCodeChoose.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvPasswordChoose.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so later messages no longer reach this destroyed activity or its presenter.
        AppSettings.getInstance().setMessageListener(null);
    }

    /**
     * Parses the SDK's JSON token reply with Gson. On success it stores the access token, expiry
     * and open id on the QQ manager before calling fetchQqUserInfo, because UserInfo is built from
     * that manager's token. A failed flag shows the failure toast; a cast or parse exception shows
     * it with the exception text appended.
     */
    IUiListener qqLoginListener = new BaseQqListener(this) {
        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jsonResponse = (JSONObject) response;
                QQTokenEntity accesToken = new Gson().fromJson(jsonResponse.toString(), QQTokenEntity.class);
                if (accesToken.isSuccess()) {
                    ActivityManager.getInstance().getQqManager().setAccessToken(accesToken.getAccess_token(), accesToken.getExpires_in());
                    ActivityManager.getInstance().getQqManager().setOpenId(accesToken.getOpenid());
                    fetchQqUserInfo(accesToken);
                } else {
                    ToastUtils.showLong(LoginActivity.this.getResources().getText(R.string.login_qq_failed));
                }
            } catch (Exception e) {
                ToastUtils.showLong(LoginActivity.this.getResources().getText(R.string.login_qq_failed) + e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void onWarning(int i) {
            LogUtils.e("QQ Login onWarning i=" + i);
        }
    };

    /**
     * Requests the QQ profile using the token stored by qqLoginListener. A successful profile is
     * sent with the token entity to presenter.loginQQ. Otherwise the user-info failure toast
     * appears, with exception text when parsing threw.
     */
    private void fetchQqUserInfo(QQTokenEntity accesToken) {
        UserInfo qqUserInfo = new UserInfo(this, ActivityManager.getInstance().getQqManager().getQQToken());
        qqUserInfo.getUserInfo(new BaseQqListener(LoginActivity.this) {
            @Override
            public void onComplete(Object userinfoRsp) {
                try {
                    JSONObject jsonResponse = (JSONObject) userinfoRsp;
                    QQUserInfo userInfo = new Gson().fromJson(jsonResponse.toString(), QQUserInfo.class);
                    if (userInfo.isSuccess()) {
                        presenter.loginQQ(accesToken, userInfo);
                    } else {
                        ToastUtils.showLong(LoginActivity.this.getResources().getText(R.string.login_qq_get_user_info_failed));
                    }
                } catch (Exception e) {
                    ToastUtils.showLong(LoginActivity.this.getResources().getText(R.string.login_qq_get_user_info_failed) + e.toString());
                }
            }

            @Override
            public void onWarning(int i) {
                LogUtils.e("QQ Login onWarning i=" + i);
            }
        });
    }

    /**
     * Target of the AppSettings listener; the message string goes unchanged to the presenter.
     */
    private void onLoginMessage(String data) {
        presenter.loginWeiXin(data);
    }
}
