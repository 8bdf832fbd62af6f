/*
 * Unwraps an HttpResult envelope around an ApiResult payload and reaches doSuccess only when both
 * layers report success. A failing layer, or any stream error, goes through ErrorHandler with the
 * showToast flag and then to doErrorAndFail. Subclasses therefore override that one hook for
 * cleanup on every kind of failure.
 */
package com.talratra.print.label.rx;

import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import api.ApiResult;
import com.talratra.print.label.http.ErrorHandler;

public abstract class HttpResultSubscriber<T extends ApiResult> implements Observer<HttpResult<T>> {
    private boolean mShowToast;

    public HttpResultSubscriber() {
        this(true);
    }

    public HttpResultSubscriber(boolean showToast) {
        this.mShowToast = showToast;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HttpResult<T> httpResult) {
        // The envelope is checked first, and its ret and msg become the error when it fails;
        // otherwise the payload's err_code and err_msg are used.
        if (httpResult.isSuccess()) {
            if (httpResult.getData().isSuccess()) {
                doSuccess(httpResult.getData());
            } else {
                doFail(httpResult.getData().getErr_code(), httpResult.getData().getErr_msg());
            }
        } else {
            doFail(httpResult.getRet(), httpResult.getMsg());
        }
    }

    protected abstract void doSuccess(T data);

    protected void doErrorAndFail() {
    }

    protected void doFail(String errorCode, String message) {
        ErrorHandler.handleBusinessError(mShowToast, errorCode, message);
        doErrorAndFail();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleException(e, mShowToast);
        doErrorAndFail();
    }

    @Override
    public void onComplete() {

    }
}
