/*
 * Binds a WeChat or QQ account to a phone-number login and requests verification codes for that
 * phone. A bind first logs in by phone and code through UserApi. login() turns that reply into a
 * UserEntity or an error, and only after that is the bind request sent to ThirdRepository with
 * that user. If the login fails, the stream ends before any bind request goes out. A successful
 * bind stores the returned user through SpHelper and then notifies the view.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.QQData;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.WeiXinData;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IThirdBind;
import app.label.api.UserApi;
import com.talratra.print.label.mvp.repository.ThirdRepository;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ThirdBindPresenter extends BasePresenter<IThirdBind.View>
        implements IThirdBind.Presenter{

    private UserApi loginRepository = new UserApi();
    private ThirdRepository thirdRepository = new ThirdRepository();

    public ThirdBindPresenter(IThirdBind.View view) {
        super(view);
    }

    @Override
    public void bindWeiXin(String countryId, String country , String phone, String code, final WeiXinData weiXinData) {
        // Phone and code must be present because both go straight into the login that runs before
        // the bind. The countryId and country values are not checked.
        if (TextUtils.isEmpty(phone) ||  TextUtils.isEmpty(code)){
            ToastUtils.showLong(R.string.phone_and_code_not_empty);
            return;
        }
        // flatMap makes the bind depend on the login. appMarketWxbind is subscribed only after
        // login emits a UserEntity; a login error skips it and goes to the observer's error path.
        login(countryId, country, phone, code)
                .flatMap(new Function<UserEntity, ObservableSource<HttpResult<UserEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<UserEntity>> apply(UserEntity userEntity) throws Exception {
                        return  thirdRepository.appMarketWxbind(weiXinData, userEntity);
                    }
                }).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()){
                            // The bound user is saved first and then passed to the view. Both
                            // steps are skipped when the view is no longer attached.
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onBindSuccess(data);
                        }
                    }
                });


    }

    @Override
    public void bindQQ(String countryId, String country, String phone, String code, final QQData qqData) {
        if (TextUtils.isEmpty(phone) ||  TextUtils.isEmpty(code)){
            ToastUtils.showLong(R.string.phone_and_code_not_empty);
            return;
        }
        login(countryId, country, phone, code)
                .flatMap(new Function<UserEntity, ObservableSource<HttpResult<UserEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<UserEntity>> apply(UserEntity userEntity) throws Exception {
                        // Only the QQ token is sent with the logged-in user, while the WeChat path
                        // passes the whole WeiXinData object.
                        return  thirdRepository.appMarketQQbind(qqData.getToken(), userEntity);
                    }
                }).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<UserEntity>() {
                    @Override
                    protected void doSuccess(UserEntity data) {
                        if (isViewAttached()){
                            SpHelper.getInstance().saveLoginUserEntity(data);
                            getView().onBindSuccess(data);
                        }
                    }
                });
    }

    @Override
    public void getCode(final String countryId ,String nationcode, String mobile) {
        if (TextUtils.isEmpty(mobile)){
            ToastUtils.showShort(Utils.getApp().getResources().getString(R.string.phone_not_empty));
            return;
        }
        loginRepository.getVerifyCode(countryId, nationcode, mobile)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<HttpResult<CodeEntity>>(){

                    @Override
                    protected void doSuccess(HttpResult<CodeEntity> result) {
                        if (isViewAttached()){
                            if (result.isSuccess()){
                                // err_code "2" is checked first, so such replies always go to
                                // onGetCodeReturn. Any other failure of the entity shows the
                                // entity's err_msg as a toast, and an outer failure shows
                                // result.getMsg().
                                if ("2".equals(result.getData().getErr_code())){
                                    getView().onGetCodeReturn(result.getData().getCode());
                                }else if (result.getData().isSuccess()){
                                    getView().onGetCodeSuccess(result.getData());
                                }else {
                                    ToastUtils.showShort(result.getData().getErr_msg());
                                }
                            }else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private Observable<UserEntity> login(String countryId, String country, String phone, String code){
        // Turns the two-level login reply into a single stream value. When both the outer result
        // and the inner entity succeed, the inner UserEntity is emitted. An inner failure becomes
        // an error carrying err_msg, and an outer failure becomes an error carrying
        // result.getMsg(). For example, an outer success with inner err_msg "x" yields
        // Observable.error(new Throwable("x")), so the bind step in bindWeiXin or bindQQ never
        // runs.
        return loginRepository.loginByMobile(countryId, country, phone, code)
                .flatMap(new Function<HttpResult<UserEntity>, ObservableSource<UserEntity>>() {
                    @Override
                    public ObservableSource<UserEntity> apply(HttpResult<UserEntity> result) throws Exception {
                        if (result.isSuccess()){
                            if (result.getData().isSuccess()){
                                return Observable.just(result.getData());
                            }else {
                                return Observable.error(new Throwable(result.getData().getErr_msg()));
                            }
                        }else {
                            return Observable.error(new Throwable(result.getMsg()) );
                        }
                    }
                });

    }
}
