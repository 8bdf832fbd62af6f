package com.talratra.print.label.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Counts down from the given number of seconds to 0, one value a second, on the main thread, and
 * completes after 0.
 */
public class RxCountDown {

    public static Observable<Integer> countdown(int seconds) {
        final int count = Math.max(seconds, 0);
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(tick -> count - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
