package com.talratra.print.label.rx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.talratra.print.label.http.NetworkingException;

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
        TestObserver<String> online = Observable.just("answer").compose(RxTransformers.<String>checkNetwork()).test();
        online.assertValue("answer").assertComplete();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TestObserver<String> offline = Observable.just("answer").compose(RxTransformers.<String>checkNetwork()).test();
        offline.assertNoValues().assertError(NetworkingException.class);
    }
}
