/*
 * Handles email sign-in with a verification code through UserApi: getEmailCode asks for a code to
 * be mailed, and loginByEmail exchanges the email and code for a UserEntity. Both check for empty
 * input first and route requests through the shared loading and lifecycle transformers.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.mvp.IEmailLogin;
import app.label.api.UserApi;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

public class EmailLoginPresenter extends BasePresenter<IEmailLogin.View> implements IEmailLogin.Presenter{
    private UserApi loginRepository;
    public EmailLoginPresenter(IEmailLogin.View view) {
        super(view);
        loginRepository = new UserApi();
    }

    @Override
    public void loginByEmail(String email, String code) {
        // Empty input only shows a toast and returns, so no request is sent and no view callback
        // fires.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.email_and_code_not_empty);
            return;
        }
        loginRepository.loginByMail(email, code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()) {
                            // The user is stored in SpHelper before the view is notified, and
                            // EditTemplatePresenter later reads the uuid from there; if the view
                            // has detached, neither step happens.
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onLoginSuccess(data);
                        }
                    }
                });
    }

    @Override
    public void getEmailCode(String email) {
        if (TextUtils.isEmpty(email)) {
            // Only the email is required here; the message shown is the same one loginByEmail
            // uses.
            ToastUtils.showLong(R.string.email_and_code_not_empty);
            return;
        }
        loginRepository.sendMailCode(email)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult data) {
                        if (isViewAttached()) {
                            getView().onGetCodeSuccess();
                        }
                    }
                });
    }
}
