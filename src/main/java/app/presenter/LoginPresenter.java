/*
 * Drives mail-code login through UserApi: sendCode requests a code for an account, and login
 * exchanges the account plus code for a UserEntity. Both reject empty input with a toast before
 * any request is made. A successful login is stored in SpHelper, which is where the Excel and
 * template presenters read uuid and token from.
 */
package app.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.label.api.UserApi;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.UserInfoView;
import api.ApiResult;

public class LoginPresenter extends BasePresenter<UserInfoView> {

    private UserApi model = new UserApi();

    public LoginPresenter(@Nullable UserInfoView view) {
        super(view);
    }

    public void sendCode(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showLong(R.string.email_and_code_not_empty);
            return;
        }
        model.sendMailCode(account)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {

                    @Override
                    protected void doSuccess(ApiResult data) {
                        if (isViewAttached()) {
                            // A successful code request is reported through the view's onLogout
                            // callback.
                            getView().onLogout();
                        }
                    }
                });

    }

    public void login(String account, String code) {
        // Either field being empty stops here with the same message sendCode uses.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.email_and_code_not_empty);
            return;
        }
        model.loginByMail(account, code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<UserEntity>() {

                    @Override
                    protected void doSuccess(UserEntity data) {
                        // Storage sits inside the attached check, so a login reply that arrives
                        // after the view is gone is neither stored nor shown.
                        if (isViewAttached()) {
                            //保存用户信息
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().showUserInfo(data);
                        }
                    }
                });
    }
}
