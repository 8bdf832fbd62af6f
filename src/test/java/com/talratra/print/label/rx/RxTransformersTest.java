package com.talratra.print.label.rx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.http.NetworkingException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // App is not in the build yet
public class RxTransformersTest {

    @Before
    public void init() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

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
