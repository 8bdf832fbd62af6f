package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.mvp.IEmailLogin;
import com.talratra.print.label.mvp.repository.LoginRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxUtils;
import com.talratra.print.label.utils.SpHelper;

public class EmailLoginPresenter extends BasePresenter<IEmailLogin.View> implements IEmailLogin.Presenter{
    private LoginRepository loginRepository;
    public EmailLoginPresenter(IEmailLogin.View view) {
        super(view);
        loginRepository = new LoginRepository();
    }

    @Override
    public void loginByEmail(String email, String code) {
        // Both fields are checked before any request is made. Empty input only shows a toast.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.email_and_code_not_empty);
            return;
        }
        loginRepository.loginByEmailCode(email, code)
                .compose(RxUtils.withLoading(getView()))
                .compose(RxUtils.bindToLifecycle(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()) {
                            // The user is stored only while the view is attached, so a login that
                            // finishes after the view is gone is not saved.
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onLoginSuccess(data);
                        }
                    }
                });
    }

    @Override
    public void getEmailCode(String email) {
        if (TextUtils.isEmpty(email)) {
            // An empty email shows the same message as the login check.
            ToastUtils.showLong(R.string.email_and_code_not_empty);
            return;
        }
        loginRepository.getEmailLoginCode(email)
                .compose(RxUtils.withLoading(getView()))
                .compose(RxUtils.bindToLifecycle(getView()))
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
