/*
 * Checks for an app update and logs the user off. Each is a single request through
 * UpdateRepository whose reply is read in a plain RxJava Observer. Both requests are composed with
 * the view's loading transformer and then bindUntilDestroy. Only onNext does any work, and only
 * while the view is attached.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.CheckUpdateData;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IUpdate;
import com.talratra.print.label.mvp.repository.UpdateRepository;
import com.talratra.print.label.rx.RxTransformers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpdatePresenter extends BasePresenter<IUpdate.View> implements IUpdate.Presenter{

    private UpdateRepository repository = new UpdateRepository();

    public UpdatePresenter(IUpdate.View view) {
        super(view);
    }

    @Override
    public void checkUpdate() {
        repository.checkUpdate()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<HttpResult<CheckUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CheckUpdateData> checkUpdateDataHttpResult) {
                        if (isViewAttached()){
                            // The CheckUpdateData payload is forwarded as received, without
                            // checking the reply's success flags.
                            getView().onCheckSuccess(checkUpdateDataHttpResult.getData());
                        }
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
    public void logOff() {
        repository.httpLogOff()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<HttpResult<ApiResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ApiResult> checkUpdateDataHttpResult) {
                        // The attachment check covers both branches, so a detached view gets
                        // neither the log-off callback nor the toast.
                        if (isViewAttached()){
                            // Only a response the server accepts is reported as a log-off.
                            if (checkUpdateDataHttpResult.isSuccess() && checkUpdateDataHttpResult.getData().isSuccess()) {
                                getView().logoffSuccess();
                            } else {
                                // The failure text comes from getErroExplainMsg on the outer
                                // result and is shown through the view's showToast.
                                getView().showToast(checkUpdateDataHttpResult.getErroExplainMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
