/*
 * Supplies ObservableTransformers for callers to chain with compose: lifecycle binding to an
 * MvpView, io-to-main threading, a connectivity check at subscribe time, and a loading indicator
 * shown on subscribe and hidden when the stream ends. Each factory call returns a new transformer,
 * which keeps no state beyond the view it captures.
 */
package com.talratra.print.label.rx;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.talratra.print.label.http.NetworkingException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import mvp.MvpView;

public class RxTransformers {

    public static <T> ObservableTransformer<T, T> bindUntilDestroy(final MvpView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // A null view, or one that is neither an RxAppCompatActivity nor an RxFragment,
                // leaves the stream unbound to any lifecycle.
                if (view != null) {
                    if (view instanceof RxAppCompatActivity) {
                        return upstream.compose(((RxAppCompatActivity) view).bindUntilEvent(ActivityEvent.DESTROY));
                    } else if (view instanceof RxFragment) {
                        return upstream.compose(((RxFragment) view).bindUntilEvent(FragmentEvent.DESTROY));
                    }
                }
                return upstream;
            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioToMainScheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // subscribeOn moves subscription and upstream work to the io pool. observeOn
                // delivers every item and terminal event on the Android main thread, so operators
                // composed after this transformer also run there.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    /**
     * Adds a check that throws NetworkingException when NetworkUtils.isConnected() is false. The stream's
     * element type stays T.
     */
    public static <T> ObservableTransformer<T, T> checkNetwork() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {

                return upstream.doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) {
                        // The check runs once per subscription, before any item. When the thrown
                        // NetworkingException fires, the upstream is disposed and the exception
                        // reaches the observer's onError; with this package's subscribers, it then
                        // ends in ErrorHandler.
                        if (!NetworkUtils.isConnected()) {
                            throw new NetworkingException();
                        }
                    }
                });
            }
        };
    }

    /**
     * Show and hide are not called directly. Each is wrapped and run through Completable.complete() on
     * the main thread.
     */
    public static <T> ObservableTransformer<T, T> loadingTransformer(final MvpView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // doFinally runs after onComplete, after onError, or on disposal, so the indicator
                // is hidden however the stream ends.
                return upstream.doOnSubscribe(d -> showLoadingOnSubscribe(view, d)).doFinally(() -> hideLoadingOnFinish(view));
            }

            private void showLoadingOnSubscribe(final MvpView mvpView, final Disposable d) {
                // Observing an already-completed Completable on the main thread makes showLoading
                // run on the UI thread, even when the subscription itself happens on an io thread.
                Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> showLoading(mvpView));
            }

            private void hideLoadingOnFinish(final MvpView mvpView) {
                Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> hideLoading(mvpView));
            }

            private void showLoading(MvpView view) {
                if (view != null) {
                    view.showLoading();
                }

            }

            private void hideLoading(MvpView view) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
    }


}
