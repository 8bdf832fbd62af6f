/*
 * Builds RxJava streams for third-party sign-in and account binding, all sent through one
 * ApiService created in the constructor. getWeiXinData turns an authorization code into a
 * WeiXinData by chaining a token request and a user-info request. The WeiXin and QQ login methods
 * send the third-party identifiers to the backend and attach a BindData to any login entity that
 * comes back. The bind methods send the signed-in user's uuid and token along with the third-party
 * identifiers. They turn a two-level success flag into either the caller's own UserEntity or an
 * error. Backend calls pass through the inherited withCheckNetwork before being returned.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.AppThirdLoginEntity;
import com.talratra.print.label.entity.BindData;
import com.talratra.print.label.entity.QQData;
import com.talratra.print.label.entity.QQTokenEntity;
import com.talratra.print.label.entity.QQUserInfo;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.WeiXinData;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IThird;
import com.talratra.print.label.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class ThirdRepository extends BaseRepository implements IThird.Repository {

    /**
     * Created once per repository in the constructor and shared by every request method below.
     */
    private ApiService apiService;

    public ThirdRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    /**
     * Sends a user-info request built from fixed parameter values; all four observer callbacks are
     * empty, so whatever it emits or fails with is dropped.
     */
    public void test() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("secret", "YOUR_WX_APP_SECRET");
        params.put("code", "YOUR_WX_AUTH_CODE");
        params.put("grant_type", "authorization_code");
        apiService.getWeiXinUserInfo(params).compose(RxTransformers.ioToMainScheduler()).
                subscribe(new Observer<WeiXinData.WeiXinUserInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeiXinData.WeiXinUserInfoEntity weiXinUserInfoEntity) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public Observable<WeiXinData> getWeiXinData(String code) {

        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("secret", "YOUR_WX_APP_SECRET");
        params.put("code", code);
        // Only the code varies between calls; the grant type is always authorization_code.
        params.put("grant_type", "authorization_code");
        return apiService.getWeiXinToken(params).flatMap(new Function<WeiXinData.WeiXinTokenEntity, ObservableSource<WeiXinData>>() {
            @Override
            public ObservableSource<WeiXinData> apply(WeiXinData.WeiXinTokenEntity weiXinTokenEntity) {

                // This new map shadows the outer params, so the user-info request carries only
                // access_token and openid.
                Map<String, String> params = new HashMap<>();
                params.put("access_token", weiXinTokenEntity.getAccess_token());
                params.put("openid", weiXinTokenEntity.getOpenid());
                return apiService.getWeiXinUserInfo(params).flatMap(new Function<WeiXinData.WeiXinUserInfoEntity, ObservableSource<WeiXinData>>() {
                    @Override
                    public ObservableSource<WeiXinData> apply(WeiXinData.WeiXinUserInfoEntity weiXinUserInfoEntity) {
                        // The inner function closes over weiXinTokenEntity, so each emitted
                        // WeiXinData pairs the user info with the very token that fetched it.
                        return Observable.just(new WeiXinData(weiXinUserInfoEntity, weiXinTokenEntity));
                    }
                }).compose(RxTransformers.ioToMainScheduler());
            }
        }).compose(RxTransformers.ioToMainScheduler());
    }

    @Override
    public Observable<HttpResult<AppThirdLoginEntity>> appMarketWxlogin(WeiXinData weiXinData) {

        Map<String, Object> params = new HashMap<>();
        params.put("wx_unionid", weiXinData.getUserInfo().getUnionid());
        params.put("wx_openid", weiXinData.getUserInfo().getOpenid());
        params.put("wx_token", weiXinData.getToken().getAccess_token());
        params.put("wx_expires_in", weiXinData.getToken().getExpires_in());

        Observable<HttpResult<AppThirdLoginEntity>> observable = apiService.appMarketWxlogin("App.Market.Wxlogin", params)
                .flatMap(new Function<HttpResult<AppThirdLoginEntity>, ObservableSource<HttpResult<AppThirdLoginEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<AppThirdLoginEntity>> apply(HttpResult<AppThirdLoginEntity> appThirdLoginEntityHttpResult) throws Exception {
                        // A response with no data is passed on unchanged; otherwise the same
                        // weiXinData is wrapped in a BindData and stored on the login entity, so
                        // the WeiXin identity travels with the login result.
                        if (appThirdLoginEntityHttpResult.getData() != null) {
                            BindData bindData = BindData.creatWeiXin(weiXinData);
                            appThirdLoginEntityHttpResult.getData().setBindData(bindData);
                        }
                        return Observable.just(appThirdLoginEntityHttpResult);
                    }
                });

        return withCheckNetwork(observable);
    }

    @Override
    public Observable<HttpResult<UserEntity>> appMarketWxbind(WeiXinData weiXinData, UserEntity userEntity) {

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", userEntity.getUuid());
        params.put("token", userEntity.getToken());
        if (weiXinData != null && weiXinData.getUserInfo() != null) {
            params.put("wx_openid", weiXinData.getUserInfo().getOpenid());
            params.put("wx_unionid", weiXinData.getUserInfo().getUnionid());
        }
        if (weiXinData != null && weiXinData.getToken() != null) {
            params.put("wx_token", weiXinData.getToken().getAccess_token());
            params.put("wx_expires_in", weiXinData.getToken().getExpires_in());
        }
        Observable<HttpResult<UserEntity>> observable = apiService.appMarketWxbind("App.Market.Wxbind", params)
                .flatMap(new Function<HttpResult<ApiResult>, ObservableSource<HttpResult<UserEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<UserEntity>> apply(HttpResult<ApiResult> baseLogicDataHttpResult) throws Exception {

                        // Two levels of success: the outer HttpResult flag, then the flag in the
                        // ApiResult payload. A failure at either level becomes an error
                        // carrying that level's message.
                        if (baseLogicDataHttpResult.isSuccess()) {
                            // getData() is read without a null check; an exception thrown inside
                            // this function reaches the subscriber through onError, as RxJava does
                            // for flatMap functions.
                            if (baseLogicDataHttpResult.getData().isSuccess()) {
                                // The success result wraps the userEntity passed in, not anything
                                // from the response; the response only decides between success and
                                // error.
                                return Observable.just(HttpResult.createSuccessUserEntity(userEntity));
                            } else {
                                return Observable.error(new Throwable(baseLogicDataHttpResult.getData().getErr_msg()));
                            }
                        } else {
                            return Observable.error(new Throwable(baseLogicDataHttpResult.getMsg()));
                        }
                    }
                });

        return withCheckNetwork(observable);
    }

    /**
     * Only the QQ openid, token and expiry are sent; qqUserInfo never reaches the backend and is
     * only kept in the BindData. The same ApiService method as the WeiXin login is used, with the
     * service name App.Market.Qqlogin, so the reply is read as the same AppThirdLoginEntity.
     */
    public Observable<HttpResult<AppThirdLoginEntity>> appMarketQQlogin(QQTokenEntity qqTokenEntity, QQUserInfo qqUserInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("qq_openid", qqTokenEntity.getOpenid());
        params.put("qq_token", qqTokenEntity.getAccess_token());
        params.put("qq_expires_in", qqTokenEntity.getExpires_in());
        Observable<HttpResult<AppThirdLoginEntity>> observable = apiService.appMarketWxlogin("App.Market.Qqlogin", params)
                .flatMap(new Function<HttpResult<AppThirdLoginEntity>, ObservableSource<HttpResult<AppThirdLoginEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<AppThirdLoginEntity>> apply(HttpResult<AppThirdLoginEntity> appThirdLoginEntityHttpResult) throws Exception {
                        if (appThirdLoginEntityHttpResult.getData() != null) {
                            // QQData pairs the user info with the token entity, just as WeiXinData
                            // does for the WeiXin path.
                            BindData bindData = BindData.creatQQ(new QQData(qqUserInfo, qqTokenEntity));
                            appThirdLoginEntityHttpResult.getData().setBindData(bindData);
                        }
                        return Observable.just(appThirdLoginEntityHttpResult);
                    }
                });

        return withCheckNetwork(observable);
    }

    public Observable<HttpResult<UserEntity>> appMarketQQbind(QQTokenEntity qqTokenEntity, UserEntity userEntity) {
        // Unlike the WeiXin bind, neither argument is checked, so both must be non-null. This
        // calls the same ApiService bind method with the service name App.Market.Qqbind.
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", userEntity.getUuid());
        params.put("token", userEntity.getToken());
        params.put("qq_openid", qqTokenEntity.getOpenid());
        params.put("qq_token", qqTokenEntity.getAccess_token());
        params.put("qq_expires_in", qqTokenEntity.getExpires_in());

        Observable<HttpResult<UserEntity>> observable = apiService.appMarketWxbind("App.Market.Qqbind", params)
                .flatMap(new Function<HttpResult<ApiResult>, ObservableSource<HttpResult<UserEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<UserEntity>> apply(HttpResult<ApiResult> baseLogicDataHttpResult) throws Exception {
                        // Same two-level check as in appMarketWxbind: the outer HttpResult flag
                        // first, then the ApiResult flag, each failure becoming an error that
                        // carries its own message.
                        if (baseLogicDataHttpResult.isSuccess()) {
                            if (baseLogicDataHttpResult.getData().isSuccess()) {
                                return Observable.just(HttpResult.createSuccessUserEntity(userEntity));
                            } else {
                                return Observable.error(new Throwable(baseLogicDataHttpResult.getData().getErr_msg()));
                            }

                        } else {
                            return Observable.error(new Throwable(baseLogicDataHttpResult.getMsg()));
                        }
                    }
                });

        return withCheckNetwork(observable);
    }
}
