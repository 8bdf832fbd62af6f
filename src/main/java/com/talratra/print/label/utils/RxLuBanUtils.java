/*
 * Wraps two image steps in RxJava Observables. getLubanRxFilePath compresses files with Luban and
 * emits the absolute path of the first result. getGray2BinaryRx loads a bitmap from a path and
 * emits its binarized version. Neither sets a subscribe scheduler, so the work runs on the
 * subscribing thread unless the caller adds subscribeOn.
 */
package com.talratra.print.label.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * <p>
 * description：rxjava+luban
 * </>
 */
public class RxLuBanUtils {
    /**
     * 压缩的主方法
     */
    public static Observable<String> getLubanRxFilePath(List<File> list){
        return  Observable.just(list)
                .map(new Function<List<File>, File>() {
                    @Override
                    public File apply(@NonNull List<File> files) throws IOException {
                        // Luban's get() compresses synchronously and may throw IOException, which
                        // Rx turns into onError. Only the first compressed file is passed on, and
                        // an empty list fails with IndexOutOfBoundsException.
                        List<File> datas = Luban.with(Utils.getApp().getApplicationContext())
                                .load(files)
                                .get();
                        return datas.get(0);
                    }
                })
                .flatMap(new Function<File, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(File file) {
                        final String filePath = file.getAbsolutePath();
                        return Observable.just(filePath);
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * 去灰色压缩到二值化本地
     */
    public static Observable<Bitmap> getGray2BinaryRx(final String photoPath) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter){
                try {
                    if (!emitter.isDisposed())
                        emitter.onNext(BitMapFileUtils.gray2Binary(BitMapFileUtils.getBitmap(photoPath)));
                } catch (Exception e) {
                    // The subscriber receives a new Throwable whose cause is the original
                    // exception. After onError the emitter is disposed, so the finally block does
                    // not also send onComplete.
                    if (!emitter.isDisposed())
                        emitter.onError(new Throwable(e));
                } finally {
                    if (!emitter.isDisposed())
                        emitter.onComplete();
                }
            }
        });
    }
}
