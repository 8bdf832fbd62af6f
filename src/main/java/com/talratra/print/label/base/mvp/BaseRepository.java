package com.talratra.print.label.base.mvp;

import com.talratra.print.label.rx.RxTransformers;

import io.reactivex.Observable;

/**
 * Base of the classes that call the label cloud.
 */
public class BaseRepository {

    /**
     * Fails the call with NetworkingException when the device is offline, runs it on the io
     * scheduler and hands the answer to the main thread.
     */
    protected <T> Observable<T> withCheckNetwork(Observable<T> observable) {
        return observable.compose(RxTransformers.<T>checkNetwork())
                .compose(RxTransformers.<T>ioToMainScheduler());
    }
}
