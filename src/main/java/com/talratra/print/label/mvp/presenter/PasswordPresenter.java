/*
 * Logs in with a username and password. Both fields are checked before UserApi.loginByUsername is
 * called, and on success the returned UserEntity is stored through SpHelper before the view is
 * told.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.mvp.IPasswordLogin;
import app.label.api.UserApi;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

public class PasswordPresenter extends BasePresenter<IPasswordLogin.View> implements IPasswordLogin.Presenter {

    private UserApi loginRepository;

    public PasswordPresenter(IPasswordLogin.View view) {
        super(view);
        loginRepository = new UserApi();
    }

    @Override
    public void loginByPassword(String username, String password) {
        // TextUtils.isEmpty treats both null and "" as empty, so such input gets a toast and no
        // request is sent. A whitespace-only value still passes.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showLong(R.string.phone_and_code_not_empty);
            return;
        }
        loginRepository.loginByUsername(username, password)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()) {
                            // The user is saved before onLoginSuccess, so the view can already
                            // read the stored user. Because this runs inside the isViewAttached
                            // check, a response that arrives after the view detaches is not saved.
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onLoginSuccess(data);
                        }
                    }
                });
    }
}
