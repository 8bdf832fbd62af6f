/*
 * Gives callers an RxJava Observer base whose subclasses only supply doSuccess. A showToast flag,
 * fixed at construction, goes to ErrorHandler on every failure path. Both failure paths, stream
 * errors and business errors, end in the overridable doErrorAndFail hook.
 */
package com.talratra.print.label.rx;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.talratra.print.label.http.ErrorHandler;

/**
 * Single-value subscriber: every onNext goes to doSuccess, and errors go to ErrorHandler and
 * then to the doErrorAndFail hook.
 */
public abstract class BaseSubscriber<T> implements Observer<T> {
    private boolean mShowToast;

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

    /**
     * Not called by this class; subclasses call it to report a business error and get the same
     * toast and hook handling as onError.
     */
    protected void doFail(String errorCode, String message) {
        ErrorHandler.handleBusinessError(mShowToast, errorCode, message);
        doErrorAndFail();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleException(e, mShowToast);
        doErrorAndFail();
    }

    protected void doErrorAndFail() {
    }

    @Override
    public void onComplete() {

    }
}
