/*
 * Drives phone login through UserApi: it requests a verification code, logs in with it, and
 * confirms a scanned login key. Each request shows loading through the view and is bound to the
 * view's destroy. A successful login stores the user in SpHelper, the same store the template sync
 * reads the logged-in user from.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.ILogin;
import app.label.api.UserApi;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

public class LoginPresenter extends BasePresenter<ILogin.View> implements ILogin.Presenter {

    /**
     * The UserApi that sends all three requests.
     */
    private UserApi loginRepository = new UserApi();

    public LoginPresenter(ILogin.View mView) {
        super(mView);
    }

    @Override
    public void login(String countryId, String country, String phone, String code) {
        // An empty phone or code stops before any request and shows one toast for both cases.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.phone_and_code_not_empty);
            return;
        }
        loginRepository.loginByMobile(countryId, country, phone, code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        // If the view has already detached, the returned user is not saved either.
                        if (isViewAttached()) {
                            // The user is saved before the view is told, so anything the view
                            // starts on success already sees the login.
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onLoginSuccess(data);
                        }
                    }
                });
    }

    @Override
    public void getCode(String countryId, String nationcode, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.phone_not_empty);
            return;
        }
        loginRepository.getVerifyCode(countryId, nationcode, mobile)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<HttpResult<CodeEntity>>() {
                    @Override
                    protected void doSuccess(HttpResult<CodeEntity> result) {
                        if (isViewAttached()) {
                            if (result.isSuccess()) {
                                // A successful response has three outcomes: err_code "2" passes
                                // the returned code to onGetCodeReturn, a data-level success goes
                                // to onGetCodeSuccess, and anything else toasts err_msg. The "2"
                                // check comes first, so it wins even when the data also reports
                                // success.
                                if ("2".equals(result.getData().getErr_code())) {
                                    getView().onGetCodeReturn(result.getData().getCode());
                                } else if (result.getData().isSuccess()) {
                                    getView().onGetCodeSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getData().getErr_msg());
                                }
                            } else {
                                // A failed response shows its top-level message rather than the
                                // data fields.
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void confirmSweepCode(String key) {
        loginRepository.scanLogin(key)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult data) {
                        getView().onGetConfirmSweepCodeSuccess();
                    }

                    @Override
                    protected void doErrorAndFail() {
                        // The base handling runs first, then the view is given an empty reason
                        // string.
                        super.doErrorAndFail();
                        getView().onGetConfirmSweepCodeFail("");
                    }
                });
    }
}
