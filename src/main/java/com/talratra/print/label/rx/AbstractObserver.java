/*
 * An RxJava Observer base for HttpResult responses that checks success at two levels: the outer
 * HttpResult and the ApiResult data inside it. doSuccess receives the data only when both levels
 * succeed. Otherwise doFail reports the matching code and message through ErrorHandler, then runs
 * doErrorAndFail, the same hook that onError uses.
 */
package com.talratra.print.label.rx;

import api.ApiResult;
import com.talratra.print.label.http.ErrorHandler;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class AbstractObserver<T extends ApiResult> implements Observer<HttpResult<T>> {


    private boolean showToast;

    public AbstractObserver() {
        this(true);
    }

    public AbstractObserver(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HttpResult<T> result) {
        // An outer failure takes precedence: ret and msg are reported and getData is not consulted
        // at all.
        if (result.isSuccess()) {
            if (result.getData().isSuccess()) {
                doSuccess(result.getData());
            } else {
                doFail(result.getData().getErr_code(), result.getData().getErr_msg());
            }
        } else {
            doFail(result.getRet(), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleException(e, showToast);
        doErrorAndFail();
    }

    @Override
    public void onComplete() {

    }

    protected void doFail(String code, String message) {
        ErrorHandler.handleBusinessError(showToast, code, message);
        doErrorAndFail();
    }


    protected abstract void doSuccess(T t);

    protected void doErrorAndFail() {

    }
}
