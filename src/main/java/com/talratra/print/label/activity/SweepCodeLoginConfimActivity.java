/*
 * Confirms a scan-code login. The code arrives as the intent extra sweepCodeKey, and Confirm hands
 * it to LoginPresenter2.sendSmsCode. The presenter reports the outcome through onLoginSuccess or
 * showLoginError, each shown as a toast. Cancel only closes the screen.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.lemin.R;

import app.presenter.LoginPresenter2;

import label.contract.LoginView;

/**
 * 扫码登录确认界面
 */
public class SweepCodeLoginConfimActivity extends BaseMvpActivity<LoginPresenter2> implements LoginView {
    private String sweepCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sweep_code_login;
    }

    @Override
    protected LoginPresenter2 createPresenter() {
        return new LoginPresenter2(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.confim_sweep_login), true);
        sweepCode = getIntent().getStringExtra("sweepCodeKey");
        // A missing or empty extra becomes "", so confirmLogin never passes null to the presenter.
        if (TextUtils.isEmpty(sweepCode)) {
            sweepCode = "";
        }
    }

    @OnClick(R.id.btCancle)
    public void cancleLogin() {
        finish();
    }

    @OnClick(R.id.btConfirm)
    public void confirmLogin() {
        presenter.sendSmsCode(sweepCode);
    }

    @Override
    public void onUserLoaded(UserEntity userEntity) {

    }

    @Override
    public void onLoginSuccess() {
        // Only success closes the screen, right after the toast.
        ToastUtils.showShort(R.string.sweep_login_success);
        finish();
    }

    @Override
    public void onCodeSent(String type) {

    }

    @Override
    public void showLoginError(String error) {
        // The error text is ignored; a fixed failure toast appears and the screen stays open for
        // another attempt.
        ToastUtils.showShort(R.string.sweep_login_fail);
    }

    @Override
    public void showCodeResult(CodeEntity codeEntity) {

    }
}
