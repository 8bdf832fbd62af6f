package com.talratra.print.label.rx;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.talratra.print.label.http.NetworkingException;

import d3.l_2;
import d3.o_2;
import d3.p_2;

import g3.e_2;

import io.reactivex.disposables.Disposable;

import mvp.MvpView;

public class RxTransformers {

    /**
     * Only RxAppCompatActivity and RxFragment views tie the stream to DESTROY. A null view or any
     * other type gets the upstream back unchanged, with no lifecycle binding.
     */
    public static <T> p_2<T, T> bindUntilDestroy(final MvpView view) {
        return new p_2<T, T>() {
            @Override
            public o_2<T> a(@NonNull l_2<T> upstream) {
                if (view != null) {
                    if (view instanceof RxAppCompatActivity) {
                        return upstream.c(((RxAppCompatActivity) view).y0(ActivityEvent.DESTROY));
                    } else if (view instanceof RxFragment) {
                        return upstream.c(((RxFragment) view).d(FragmentEvent.DESTROY));
                    }
                }
                return upstream;
            }
        };
    }

    public static <T> p_2<T, T> ioToMainScheduler() {
        return new p_2<T, T>() {
            @Override
            public o_2<T> a(@NonNull l_2<T> upstream) {
                return upstream
                        .L(m3.a_2.c())
                        .B(f3.a_2.a());
            }
        };
    }
    /**
     * Adds a check that throws NetworkingException when NetworkUtils.c() is false. The stream's
     * element type stays T.
     */
    public static <T> p_2<T, T> checkNetwork() {
        return new p_2<T, T>() {
            @Override
            public o_2<T> a(l_2<T> upstream) {

                return upstream.i(new e_2<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) {
                        if (!NetworkUtils.c()) {
                            throw new NetworkingException();
                        }
                    }
                });
            }
        };
    }

    /**
     * Show and hide are not called directly. Each is wrapped and run through d3.a_2.c() with
     * f3.a_2.a().
     */
    public static <T> p_2<T, T> loadingTransformer(final MvpView view) {
        return new p_2<T, T>() {
            @Override
            public o_2<T> a(l_2<T> upstream) {
                return upstream.i(d -> showLoadingOnSubscribe(view, d)).e(() -> hideLoadingOnComplete(view));
            }

            private void showLoadingOnSubscribe(final MvpView mvpView, final Disposable d) {
                d3.a_2.c().e(f3.a_2.a()).g(() -> showLoading(mvpView));
            }

            private void hideLoadingOnComplete(final MvpView mvpView) {
                d3.a_2.c().e(f3.a_2.a()).g(() -> hideLoading(mvpView));
            }

            private void showLoading(MvpView view) {
                // A null view turns the loading calls into no-ops, so the transformer can be used
                // without a screen.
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
