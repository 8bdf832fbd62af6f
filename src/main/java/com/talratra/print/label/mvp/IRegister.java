/*
 * Contract for registration and password change. The presenter sends codes, registers and changes
 * passwords, while the repository declares only register. The view gets code results, register
 * success or a failure with code and message, and password change success.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

public interface IRegister {
    interface Presenter  {
        void getCode(String phone,String areaCode,String token);

        void register(String phone, String password,String areaCode,String code,String token);

        /**
         * Takes both the password and its confirmation, together with the area code and the code.
         */
        void changePassword(String phoneNumber, String password,String confirmPassword,String areaCode,String code);
    }

    interface Repository  {
        /**
         * 请求注册
         */
        Observable<HttpResult<RegisterEntity>> register(String phone, String password,String areaCode,String code,String token);


    }

    interface View extends BaseView {
        void onGetCodeSuccess(CodeEntity registerEntity);

        void onRegisterSuccess(RegisterEntity registerEntity);

        /**
         * Failure reports a code string and a message, so the view can tell error kinds apart.
         */
        void onRegisterFail(String code, String message);

        void onGetCodeReturn(String message);

        void onChangePasswordSuccess();
    }
}
