/*
 * Declares the MVP contract for third-party login: the presenter takes a WeiXin auth code or a QQ
 * token with user info, and the view is told either the logged-in users or the BindData needed to
 * bind the account.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.AppThirdLoginEntity;
import com.talratra.print.label.entity.BindData;
import com.talratra.print.label.entity.QQTokenEntity;
import com.talratra.print.label.entity.QQUserInfo;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.WeiXinData;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface IThird {
    interface View extends BaseView {

        void onWeiXinLoginSuccess(List<UserEntity> loginUser);

        void onNeedToBindThird(BindData bindData);
    }

    interface Presenter {

        void loginWeiXin(String authCode);


        void loginQQ(QQTokenEntity qqTokenEntity, QQUserInfo qqUserInfo);
    }

    interface Repository {

        Observable<HttpResult<UserEntity>> appMarketWxbind(WeiXinData weiXinData, UserEntity userEntities);

        /**
         * Yields the WeiXinData that appMarketWxlogin and appMarketWxbind both take as input.
         */
        Observable<WeiXinData> getWeiXinData(String code);


        Observable<HttpResult<AppThirdLoginEntity>> appMarketWxlogin(WeiXinData weiXinData);
    }
}
