/*
 * Contract for email code login. The presenter requests a code and then logs in with it; the view
 * gets matching callbacks for each step.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.UserEntity;

public interface IEmailLogin {
    interface Presenter {
        void getEmailCode(String phoneOrEmail);

        void loginByEmail(String phoneOrEmail, String code);
    }

    interface View extends BaseView {
        void onGetCodeSuccess();

        void onLoginSuccess(UserEntity userEntity);
    }
}
