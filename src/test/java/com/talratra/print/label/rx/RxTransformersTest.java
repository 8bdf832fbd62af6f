/*
 * Checks two RxTransformers. checkNetwork passes items through while ConnectivityManager reports
 * an active network, and errors with NetworkingException when it reports none. loadingTransformer
 * pairs the screen's showLoading with hideLoading even when the request fails.
 */
package com.talratra.print.label.rx;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.talratra.print.label.http.NetworkingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mvp.MvpView;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RxTransformersTest {

    @Test
    public void checkNetworkFailsOfflineAndPassesOnline() {
        // Robolectric's default connectivity reports an active network, so the item and the
        // completion pass through.
        TestObserver<String> online = Observable.just("answer").compose(RxTransformers.<String>checkNetwork()).test();
        online.assertValue("answer").assertComplete();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestObserver<String> offline = Observable.just("answer").compose(RxTransformers.<String>checkNetwork()).test();
        offline.assertNoValues().assertError(NetworkingException.class);
    }

    @Test
    public void theLoadingShownForARequestIsHiddenWhenTheRequestFails() {
        List<String> shown = new ArrayList<>();
        // Records the order of loading calls; toasts are ignored.
        MvpView screen = new MvpView() {
            @Override
            public void showLoading() {
                shown.add("show");
            }

            @Override
            public void hideLoading() {
                shown.add("hide");
            }

            @Override
            public void showToast(String msg) {
            }
        };
        Observable.error(new IOException("no answer")).compose(RxTransformers.loadingTransformer(screen)).test();
        // Runs the tasks queued on the main looper, so any loading calls posted there have
        // happened before the order is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show, hide]", shown.toString());
    }
}
