/*
 * Logs in with a WeChat authorization code or with a QQ token and user info. It then tells the
 * view one of three things: accounts were returned, a third-party binding is needed, or the login
 * failed. The WeChat path first exchanges the code for WeiXinData and chains appMarketWxlogin onto
 * it; the QQ path calls appMarketQQlogin directly. Both paths read the whole HttpResult through
 * AbstractNormalObserver and apply the same decision tree. Both report accounts through the same
 * onWeiXinLoginSuccess callback.
 */
package com.talratra.print.label.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.AppThirdLoginEntity;
import com.talratra.print.label.entity.QQTokenEntity;
import com.talratra.print.label.entity.QQUserInfo;
import com.talratra.print.label.entity.WeiXinData;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IThird;
import app.label.api.UserApi;
import com.talratra.print.label.mvp.repository.ThirdRepository;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.RxTransformers;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ThirdPresenter extends BasePresenter<IThird.View> implements IThird.Presenter {

    private ThirdRepository repository = new ThirdRepository();
    private UserApi loginRepository = new UserApi();

    public ThirdPresenter(IThird.View view) {
        super(view);
    }

    @Override
    public void loginWeiXin(String code) {
        // flatMap chains the two requests, so the app login starts only after getWeiXinData emits.
        // An error in the first request ends the stream before the second request is made.
        repository.getWeiXinData(code)
                .flatMap(new Function<WeiXinData, ObservableSource<HttpResult<AppThirdLoginEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<AppThirdLoginEntity>> apply(WeiXinData weiXinData) throws Exception {
                        return repository.appMarketWxlogin(weiXinData);
                    }
                }).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new AbstractNormalObserver<HttpResult<AppThirdLoginEntity>>(){
                    @Override
                    protected void doSuccess(HttpResult<AppThirdLoginEntity> result) {
                        if (result.isSuccess()){
                          if (result.getData().isSuccess()){
                              // A successful reply with a null or empty list triggers neither a
                              // view callback nor doFail, so nothing is reported in that case.
                              if (result.getData().getList() != null && result.getData().getList().size() > 0){
                                  if (isViewAttached()){
                                      getView().onWeiXinLoginSuccess(result.getData().getList());
                                  }
                              }
                          }else {
                              // When the inner result fails with any err_code other than "1", it
                              // is routed to doFail.
                              if (result.getData().getErr_code().equals("1")){
                                  //账号未绑定三方
                                  if (isViewAttached()){
                                    // The bind data from the reply is passed to the view
                                    // unchanged.
                                    getView().onNeedToBindThird(result.getData().getBindData());
                                  }
                              } else {
                                  doFail(result.getData().getErr_code(), result.getData().getErr_msg());
                              }
                          }
                        }else {
                            // An outer failure passes ret and msg to doFail, the same handler used
                            // for inner failures other than "1".
                            doFail(result.getRet(), result.getMsg());
                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        // The base handling runs first, then a long toast specific to WeChat login
                        // is shown. The QQ observer has no such override and gets only the base
                        // handling.
                        super.doErrorAndFail();
                        ToastUtils.showLong(R.string.weixin_login_failed);
                    }


                });
    }


    @Override
    public void loginQQ(QQTokenEntity qqTokenEntity, QQUserInfo userInfo) {
        repository.appMarketQQlogin(qqTokenEntity,userInfo)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new AbstractNormalObserver<HttpResult<AppThirdLoginEntity>>(){
                    @Override
                    protected void doSuccess(HttpResult<AppThirdLoginEntity> result) {
                        if (result.isSuccess()){
                            if (result.getData().isSuccess()){
                                if (result.getData().getList() != null && result.getData().getList().size() > 0){
                                    if (isViewAttached()){
                                        getView().onWeiXinLoginSuccess(result.getData().getList());
                                    }
                                }
                            }else {
                                // Uses the same split as the WeChat path: err_code "1" asks the
                                // view to bind, and any other inner err_code goes to doFail.
                                if (result.getData().getErr_code().equals("1")){
                                    //账号未绑定三方
                                    if (isViewAttached()){
                                        getView().onNeedToBindThird(result.getData().getBindData());
                                    }
                                } else {
                                    doFail(result.getData().getErr_code(), result.getData().getErr_msg());
                                }
                            }
                        }else {
                            doFail(result.getRet(), result.getMsg());
                        }
                    }

                });
    }


}
