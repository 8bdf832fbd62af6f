/*
 * Turns account form input into network calls for password reset, verification codes and
 * registration, and reports the outcomes to a RegisterView. Each public method first checks its
 * required fields. An empty one shows a toast and returns without sending a request. Otherwise the
 * request runs through RxTransformers, which show loading and end the subscription when the view
 * is destroyed. Replies reach the view through the subscriber callbacks, which mostly check
 * isViewAttached first.
 */
package app.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.lemin.R;

import app.label.api.RegisterApi;
import app.label.api.UserApi;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.RegisterView;

public class AccountPresenter extends BasePresenter<RegisterView>{
/**
 * registerApi is used only by register; codeApi serves the password reset and verification code
 * calls.
 */
private RegisterApi registerApi;
    private UserApi codeApi;

    public AccountPresenter(@Nullable RegisterView view) {
        super(view);
        registerApi = new RegisterApi();
        codeApi = new UserApi();
    }

    /**
     * Checks the phone number, then the phone code, then the password, so only the first empty
     * field is reported. accountName and checkCode are sent without a check. A reply whose
     * UserEntity reports success calls onRegisterStart; any other reply toasts the entity's own
     * error message.
     */
    public void resetPassword(String accountName, String checkCode, String phoneNumber, String phoneCode, String password){
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showShort(R.string.code_not_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.passoword_not_empty);
            return;
        }

        codeApi.updatePassword(accountName, checkCode, phoneNumber, phoneCode, password)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity userEntity) {
                        // A reply that arrives after the view detached is dropped without a toast.
                        if (isViewAttached()) {
                            if (userEntity.isSuccess()) {
                                getView().onRegisterStart();
                            } else {
                                ToastUtils.showShort(userEntity.getErr_msg());
                            }
                        }
                    }
                });

    }

    public void sendVerifyCode(String countryCode,String phoneNumber,String appKey){
        // The callers pass the country id, its dial code and then the phone number.
        if (TextUtils.isEmpty(appKey)) {
            ToastUtils.showShort(R.string.phone_not_empty);
            return;
        }

        // Only the phone number is required. Country id and dial code are passed through as given.
        codeApi.getVerifyCode(countryCode, phoneNumber, appKey)
         .compose(RxTransformers.loadingTransformer(getView()))
         .compose(RxTransformers.bindUntilDestroy(getView()))
         .subscribe(new BaseSubscriber<HttpResult<CodeEntity>>() {
             @Override
             protected void doSuccess(HttpResult<CodeEntity> stringHttpResult) {
                 if (isViewAttached()) {
                     if (stringHttpResult.isSuccess()) {
                         // The err code "2" test runs before the data's own success flag, so such
                         // a reply goes to showRegisterError with the data's code whatever that
                         // flag says. A successful data object goes to showRegisterCode, and
                         // anything else toasts the outer result's message.
                         if ("2".equals(stringHttpResult.getData().getErr_code())) {
                             getView().showRegisterError(stringHttpResult.getData().getCode());
                         } else if(stringHttpResult.getData().isSuccess()) {
                             getView().showRegisterCode(stringHttpResult.getData());
                         } else {
                             ToastUtils.showShort(stringHttpResult.getMsg());
                         }

                     } else {
                         // A failed outer result shows its message without reading the data.
                         ToastUtils.showShort(stringHttpResult.getMsg());
                     }
                 }
             }
         });
    }


    /**
     * All five fields must be non-empty, and a single combined toast covers any missing one. The
     * returned entity goes to onRegisterResult as received, success or not. A failure passes the
     * server's error code and message to onCredentialsSet.
     */
    public void register(String accountName,String checkCode ,String phoneNumber,String phoneCode,String password){
if(TextUtils.isEmpty(accountName)|| TextUtils.isEmpty(phoneCode)||TextUtils.isEmpty(checkCode)||TextUtils.isEmpty(phoneNumber)||TextUtils.isEmpty(password)){
    ToastUtils.showShort(R.string.resgiser_info_not_empty);
    return;
}
     registerApi.register(accountName,checkCode,phoneNumber,phoneCode,password)
             .compose(RxTransformers.loadingTransformer(getView()))
             .compose(RxTransformers.bindUntilDestroy(getView()))
             .subscribe(new HttpResultSubscriber<RegisterEntity>() {
                 @Override
                 protected void doSuccess(RegisterEntity registerEntity) {
                     if (isViewAttached()) {
                         getView().onRegisterResult(registerEntity);

                     }

                 }

                 @Override
                 protected void doFail(String errCode, String msg) {
                     getView().onCredentialsSet(errCode, msg);
                 }
             });


    }
}
