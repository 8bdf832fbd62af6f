/*
 * An RxJava Observer base that passes each emitted value to doSuccess and sends stream errors to
 * ErrorHandler before running the doErrorAndFail hook. Subclasses implement doSuccess and may call
 * doFail for failures they find inside a value.
 */
package com.talratra.print.label.rx;

import com.talratra.print.label.http.ErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class AbstractNormalObserver<T> implements Observer<T> {

    /**
     * Passed to every ErrorHandler call; the no-argument constructor sets it to true.
     */
    private boolean showToast;

    public AbstractNormalObserver() {
        this(true);
    }

    public AbstractNormalObserver(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T result) {
        doSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleException(e, showToast);
        doErrorAndFail();
    }

    protected void doFail(String code, String message) {
        ErrorHandler.handleBusinessError(showToast, code, message);
        doErrorAndFail();
    }


    protected abstract void doSuccess(T t);

    protected void doErrorAndFail() {

    }

    @Override
    public void onComplete() {

    }
}
