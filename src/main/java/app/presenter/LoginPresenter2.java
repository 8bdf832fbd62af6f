/*
 * Drives the login screen through UserApi: it confirms a scanned key, requests an SMS verification
 * code, and logs in with a phone number plus code. Each request is composed with
 * RxTransformers.loadingTransformer and bindUntilDestroy for the current view, then subscribed
 * with a subscriber whose doSuccess forwards the outcome to the LoginView. A successful mobile
 * login also saves the returned UserEntity through SpHelper, and the template sync code reads it
 * back from there.
 */
package app.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

import app.label.api.UserApi;
import com.talratra.print.label.base.mvp.BasePresenter;
import api.ApiResult;
import label.contract.LoginView;

public class LoginPresenter2 extends BasePresenter<LoginView> {

    /**
     * One UserApi instance is created per presenter and shared by all three requests.
     */
    private UserApi loginApi = new UserApi();


    public LoginPresenter2(@Nullable LoginView view) {
        super(view);
    }

    /**
     * Sends the key to loginApi.scanLogin. On success the view gets onLoginSuccess. On error or
     * failure the superclass handling runs first, and then the view gets showLoginError with an
     * empty message.
     */
    public void sendSmsCode(String key) {
        loginApi.scanLogin(key)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult data) {
                        getView().onLoginSuccess();
                    }

                    @Override
                    protected void doErrorAndFail() {
                        super.doErrorAndFail();
                        getView().showLoginError("");
                    }
                });
    }

    public void requestVerifyCode(String countryCode, String method, String phone) {
        // TextUtils.isEmpty is true for both null and "", so either value shows the toast and
        // sends no request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.phone_not_empty);
            return;
        }
        loginApi.getVerifyCode(countryCode, method, phone).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new BaseSubscriber<HttpResult<CodeEntity>>() {

                    @Override
                    protected void doSuccess(HttpResult<CodeEntity> result) {
                        if (isViewAttached()) {
                            // The outer check is the HTTP envelope and the inner checks are on
                            // CodeEntity. err_code "2" sends the returned code to onCodeSent,
                            // another successful CodeEntity goes to showCodeResult, and anything
                            // else shows err_msg as a toast. An envelope failure shows the
                            // envelope message.
                            if (result.isSuccess()) {
                                if ("2".equals(result.getData().getErr_code())) {
                                    getView().onCodeSent(result.getData().getCode());
                                } else if (result.getData().isSuccess()) {
                                    getView().showCodeResult(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getData().getErr_msg());
                                }
                            } else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }
                });
    }

    public void login(String countryCode, String method, String phone, String code) {
        // Both the phone number and the code must be non-empty before a login request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.phone_and_code_not_empty);
            return;
        }
        loginApi.loginByMobile(countryCode, method, phone, code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()) {
                            // The user is stored before the view is notified, and only while the
                            // view is attached. A response that arrives after detach is not saved.
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onUserLoaded(data);
                        }

                    }
                });
    }
}
