/*
 * Checks that a phone and code are both present, sends them to UserApi's loginByUsername, and on
 * success stores the returned UserEntity in SpHelper and passes it to the view. Two RxTransformers
 * composed onto the request handle loading and the lifecycle binding.
 */
package app.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

import com.talratra.print.label.base.mvp.BasePresenter;
import app.label.api.UserApi;
import label.contract.UserDetailView;

public class LoginPresenter3 extends BasePresenter<UserDetailView> {

    private UserApi model = new UserApi();

    public LoginPresenter3(@Nullable UserDetailView view) {
        super(view);
    }

    public void login(String phone, String code) {
        // Both values must be non-empty. If either is null or empty, no request is made and the
        // else branch shows a toast instead.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            model.loginByUsername(phone, code)
                    .compose(RxTransformers.loadingTransformer(getView()))
                    .compose(RxTransformers.bindUntilDestroy(getView()))
                    .subscribe(new HttpResultSubscriber<UserEntity>() {
                        @Override
                        protected void doSuccess(UserEntity userEntity) {
                            // Saving sits inside the attachment check, so a login that succeeds
                            // after the view has detached is neither stored nor shown.
                            if (isViewAttached()) {
                                SpHelper.getInstance().saveLoginUserEntity(userEntity);
                                getView().showUserDetail(userEntity);
                            }
                        }
                    });
        } else {
            ToastUtils.showLong(R.string.phone_and_code_not_empty);
        }
    }
}
