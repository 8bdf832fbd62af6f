/*
 * Declares the contract for binding a WeiXin or QQ account to a phone number: the presenter
 * requests a verification code and submits the bind, and the view receives the code result and the
 * bound user.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.QQData;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.WeiXinData;

public interface IThirdBind {
    interface View extends BaseView {
        void onGetCodeSuccess(CodeEntity codeEntity);

        void onGetCodeReturn(String code);

        void onBindSuccess(UserEntity loginUser);
    }

    interface Presenter {
        void getCode(String countryCode, String phone, String module);

        void bindWeiXin(String countryCode, String phone, String code, String password, WeiXinData weiXinData);

        void bindQQ(String countryCode, String phone, String code, String password, QQData qqData);
    }
}
