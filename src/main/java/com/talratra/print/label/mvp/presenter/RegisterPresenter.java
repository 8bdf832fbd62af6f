/*
 * Checks user input for sign-up, verification codes and password changes, sends each request, and
 * reports the outcome to IRegister.View. When input is missing, the user sees a short toast and no
 * request is sent. Every request is composed with the view's loading transformer and then
 * bindUntilDestroy. Replies are read either as an unwrapped entity or as a whole HttpResult,
 * depending on the observer type.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IRegister;
import app.label.api.UserApi;
import app.label.api.RegisterApi;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

/**
 * Presenter for registration and password reset. Registration goes through RegisterApi,
 * while code requests and password changes go through UserApi.
 */
public class RegisterPresenter extends BasePresenter<IRegister.View> implements IRegister.Presenter {

    private RegisterApi repository = new RegisterApi();
    private UserApi loginRepository = new UserApi();

    public RegisterPresenter(IRegister.View view) {
        super(view);
    }

    @Override
    public void register(String id, String country, String username, String password, String code) {
        // Registration stops with a single toast when id, password, country or username is empty.
        // The code argument is not part of this check and is passed to the request as given.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password) || TextUtils.isEmpty(country) ||
                TextUtils.isEmpty(username) ||  TextUtils.isEmpty(password)){
            ToastUtils.showShort(R.string.resgiser_info_not_empty);
            return;
        }
        repository.register(id, country, username, password,  code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<RegisterEntity>() {
                    @Override
                    protected void doSuccess(RegisterEntity data) {
                        // Success is forwarded only while the view is attached.
                        if (isViewAttached()){
                            getView().onRegisterSuccess(data);
                        }
                    }

                    // Failures reach onRegisterFail with the server's code and message. This call
                    // is made without the attachment check that doSuccess uses.
                    @Override
                    protected void doFail(String code, String message) {
                        getView().onRegisterFail(code, message);
                    }

                });
    }

    @Override
    public void getCode(String countryId, String nationcode, String mobile) {
        if (TextUtils.isEmpty(mobile)){
            ToastUtils.showShort(R.string.phone_not_empty);
            return;
        }
        loginRepository.getVerifyCode(countryId, nationcode, mobile)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<HttpResult<CodeEntity>>(){

                    @Override
                    protected void doSuccess(HttpResult<CodeEntity> result) {
                        if (isViewAttached()){
                            if (result.isSuccess()){
                                // The err_code "2" test comes before the entity's own success
                                // flag. Because of this order, such a reply always goes to
                                // onGetCodeReturn with the returned code and never reaches
                                // onGetCodeSuccess.
                                if ("2".equals(result.getData().getErr_code())){
                                    getView().onGetCodeReturn(result.getData().getCode());
                                }else if (result.getData().isSuccess()){
                                    getView().onGetCodeSuccess(result.getData());
                                }else {
                                    // When the entity itself fails, the toast shows the outer
                                    // result.getMsg(), not the entity's own error text.
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void changePassword(String id, String country, String username, String code, String password) {
        // Checks run in the order username, code, password, so only the first missing field is
        // reported. The id and country values are sent without being checked.
        if (TextUtils.isEmpty(username)){
            ToastUtils.showShort(R.string.phone_not_empty);
            return;
        }

        if (TextUtils.isEmpty(code)){
            ToastUtils.showShort(R.string.code_not_empty);
            return;
        }

        if (TextUtils.isEmpty(password)){
            ToastUtils.showShort(R.string.passoword_not_empty);
            return;
        }

        loginRepository.updatePassword(id, country, username, code, password)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()){
                            // doSuccess receives a UserEntity whose own success flag decides the
                            // outcome. On success the view gets onChangePasswordSuccess; otherwise
                            // the entity's err_msg is shown as a toast.
                            if (data.isSuccess()){
                                getView().onChangePasswordSuccess();
                            }else {
                                ToastUtils.showShort(data.getErr_msg());
                            }

                        }
                    }
                });
    }
}
