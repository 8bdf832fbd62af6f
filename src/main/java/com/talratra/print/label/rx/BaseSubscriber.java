package com.talratra.print.label.rx;

import d3.q_2;

import io.reactivex.disposables.Disposable;

import api.ApiErrorHandler;

/**
 * Single-value subscriber: every onNext goes to doSuccess, and errors go to ApiErrorHandler and
 * then to the doErrorAndFail hook.
 */
public abstract class BaseSubscriber<T> implements q_2<T> {
    private boolean mShowToast;

    /**
     * The no-argument form shows a toast on failure.
     */
    public BaseSubscriber() {
        this(true);
    }

    public BaseSubscriber(boolean showToast) {
        this.mShowToast = showToast;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        doSuccess(t);
    }

    protected abstract void doSuccess(T t);

    protected void doFail(String errorCode, String message) {
        ApiErrorHandler.handleFail(mShowToast, errorCode, message);
        doErrorAndFail();
    }

    @Override
    public void onError(Throwable e) {
        ApiErrorHandler.handleError(e, mShowToast);
        doErrorAndFail();
    }

    protected void doErrorAndFail() {
    }

    @Override
    public void onComplete() {

    }
}
