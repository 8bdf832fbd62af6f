/*
 * Simulates a print job without any printer: the Observable waits 500 ms and then reports success,
 * whatever arguments it is given. The serial-number variant reuses the same path.
 */
package com.talratra.print.label.utils.blueprint.test;

import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.blueprint.IBluePrint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;

import app.packet.PacketBytes;

public class TestPrint implements IBluePrint {

    private static volatile TestPrint instance;

    /**
     * Double-checked locking on the volatile field creates one instance lazily.
     */
    public static TestPrint getInstance() {
        if (instance == null) {
            synchronized (TestPrint.class) {
                if (instance == null) {
                    instance = new TestPrint();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData updateData, int width, int height, int count, int density, int jianxiSpace) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws InterruptedException {
                // The sleep blocks whichever thread subscribes; an interrupt ends the Observable
                // with an error through RxJava's create.
                Thread.sleep(500);
                if (!emitter.isDisposed()) {
                    //执行打印成功动作
                    emitter.onNext("成功");
                    // PacketBytes(true) is posted after onNext, and only while the emitter is not
                    // disposed.
                    EventBus.getDefault().post(new PacketBytes(true));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<String> doPrintSeriverNumberObservable(String filePath, AllPrintData updateData, int width, int height, int count, int density, int jianxiSpace) {
        // Forces a count of 1, which changes nothing here because the count is never read.
        return doPrintObservable(filePath, updateData, width, height, 1, density, jianxiSpace);
    }
}
