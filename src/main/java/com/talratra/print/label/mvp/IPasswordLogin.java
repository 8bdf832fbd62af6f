/*
 * Contract for password login. A single presenter call yields a UserEntity on success.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.UserEntity;

public interface IPasswordLogin {
    interface Presenter {
        void loginByPassword(String phoneOrEmail, String password);
    }

    interface View extends BaseView {
        void onLoginSuccess(UserEntity userEntity);
    }
}
