/*
 * Contract for phone login and confirming a scan login. The presenter has three actions, while the
 * repository also offers email-code login, password login, password change and a user contract
 * lookup. The view separates code-send results from login results.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

public interface ILogin {
    interface Presenter {
        /**
         * The code request takes the phone, its area code and a token together.
         */
        void getCode(String phone,String areaCode,String token);

        void login(String phone, String code,String areaCode,String token);

        void confirmSweepCode(String loginKey);
    }

    interface Repository {
        /**
         * 获取验证码
         */
        Observable<HttpResult<CodeEntity>> getCode(String phone,String areaCode,String token);

        /**
         * 请求短信验证码登陆
         */
        Observable<HttpResult<UserEntity>> loginByCode(String phone, String code,String areaCode,String token);

        /**
         * 修改密码
         */
        Observable<HttpResult<UserEntity>> changePassword(String phone,String password,String confirmPassword, String code,String areaCode);

        Observable<HttpResult<UserEntity>> loginByEmailCode(String email, String code);

        Observable<HttpResult<ApiResult>> getEmailLoginCode(String email);

        Observable<HttpResult<UserEntity>> loginByPassword(String account, String password);

        /**
         * Confirms a login identified by a key string and returns only a plain ApiResult.
         */
        Observable<HttpResult<ApiResult>> confirmSweepLogin(String loginKey);


        /**
         * The contract argument is an int.
         */
        Observable<HttpResult<UserContractEntity>> getUserContract(int contract);

    }

    interface View extends BaseView {
        void onGetCodeSuccess(CodeEntity registerEntity);

        void onLoginSuccess(UserEntity userEntity);
        void onLoginFail();

        /**
         * The code request also reports a message string through its own callback, separate from
         * onGetCodeSuccess.
         */
        void onGetCodeReturn(String message);

        void onGetConfirmSweepCodeFail(String message);

        void onGetConfirmSweepCodeSuccess();
    }
}
