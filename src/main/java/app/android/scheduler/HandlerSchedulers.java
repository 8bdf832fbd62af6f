/*
 * Provides the shared main-thread Scheduler, a HandlerScheduler on the main Looper with
 * synchronous messages. It goes through the RxAndroidPlugins hooks both when first built and on
 * every mainThread call.
 */
package app.android.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public final class HandlerSchedulers {
    /**
     * The holder class is loaded, and the main-looper Handler created, only when the plugin
     * invokes this callable.
     */
    private static final Scheduler MAIN_SCHEDULER = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() {
            return MainHolder.MAIN_SCHEDULER;
        }
    });

    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(MAIN_SCHEDULER);
    }

    private static final class MainHolder {
        static final Scheduler MAIN_SCHEDULER = new HandlerScheduler(new Handler(Looper.getMainLooper()),false);
    }
}
