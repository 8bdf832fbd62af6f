/*
 * Runs the settings screen, with update checks and logout going through UpdatePresenter. It shows
 * the app version name and the current language name, and opens the font, language and
 * UserConcantActivity pages. checkVersion asks the presenter for update data, and showUpdateInfo
 * then starts a download dialog or shows a toast. The exit button and the presenter's onNoUpdate
 * callback both end in exitToLogin. Confirming the log-off dialog calls presenter.loadNotice().
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.CustomDialogFragment;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.SpHelper;

import app.presenter.UpdatePresenter;

import label.contract.UpdateView;

/**
 * 设置页面
 */
public class SettingActivity extends BaseMvpActivity<UpdatePresenter> implements UpdateView {
    @BindView(R.id.tvVersionInfo)
    TextView tvVersionInfo;
    @BindView(R.id.tvLanguageName)
    TextView tvLanguageName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.setting),true);
        tvVersionInfo.setText(AppUtils.getAppVersionName());
        // The text comes from a string resource, so it follows the resource set chosen for the
        // active locale, not a stored preference.
        tvLanguageName.setText(getResources().getText(R.string.language_current_name));
    }
    @OnClick(R.id.tvVersion)
    public void checkVersion() {
        presenter.checkUpdate();
    }


    @OnClick(R.id.tvFontManage)
    public void toFontManage() {
        ActivityUtils.startActivity(TypeFaceFontActivity.class);
    }

    @OnClick(R.id.tvLanguage)
    public void toLanguage() {
        ActivityUtils.startActivity(LanguageActivity.class);
    }

    @OnClick(R.id.tvClear)
    public void tvClear() {
        // Opens UserConcantActivity with the clear_cace title and type 1, the same arguments
        // ResetPasswordActivity uses for its tvAllowUserPrivacy link.
        ActivityUtils.startActivity(UserConcantActivity.createIntent(this, getString(R.string.clear_cace), 1));
    }

    @Override
    public void showUpdateInfo(CheckUpdateData data) {
        // An update is offered only when the server version code is strictly greater than
        // AppUtils.getAppVersionCode(). An equal or lower code shows the toast.
        if (data.getVersionCode() > AppUtils.getAppVersionCode()) {
            // The download URL and dialog content come from the server data unchanged; only the
            // title is a local string.
            String url = data.getUrl();
            AllenVersionChecker.getInstance()
                    .downloadOnly(
                            UIData.create()
                                    .setDownloadUrl(url)
                                    .setTitle(getString(R.string.upload_dialog))
                                    .setContent(data.getContent())
                    ).
                    executeMission(getApplicationContext());
        } else {
            ToastUtils.showLong(R.string.not_can_update);
        }
    }

    @Override
    public void onNoUpdate() {
        // The presenter's onNoUpdate callback logs the user out along the same path as the exit
        // button.
        exitToLogin();
    }

    @OnClick(R.id.btExit)
    public void exitToLogin() {
        // The saved login user is cleared before any navigation. LoginActivity is opened only when
        // ActivityUtils.isActivityExistsInStack reports false, then passed to
        // ActivityUtils.finishOtherActivities.
        SpHelper.getInstance().clearLoginUserEntity();
        if (!ActivityUtils.isActivityExistsInStack(LoginActivity.class)) {
            ActivityUtils.startActivity(LoginActivity.class);
        }
        // finishOtherActivities closes every activity except LoginActivity, which leaves the login
        // screen as the only one open.
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    @OnClick(R.id.tvLogOff)
    public void logOff() {
        // Only onConfirm acts, by calling presenter.loadNotice(); onCancel makes no call. The tag
        // "logOff" names the fragment in the fragment manager.
        CustomDialogFragment.newInstance(getString(R.string.logoff), getString(R.string.confirmlogoff))
                .setDialogListener(new CustomDialogFragment.DialogListener() {
                    @Override
                    public void onConfirm() {
                        presenter.loadNotice();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "logOff");
    }
}
