/*
 * Connects to and disconnects from a printer through the PrinterConnector singleton. Its listener
 * callbacks are wrapped in RxJava Observables that emit the device MAC once on success or an error
 * on failure. Each subscription creates its own listener, so calls share nothing beyond
 * PrinterConnector itself. The printer name argument is ignored and only the MAC is passed on. The
 * MAC request and error-code command emit fixed values at once.
 */
package com.talratra.print.label.utils.blueconnect.g;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.printer.PrinterConnector;

public class GConnect implements IConnect {

    private GConnect() {
    }

    /**
     * The JVM initialises the holder class on the first call, giving a lazy, thread-safe singleton
     * without locking.
     */
    public static GConnect getInstance() {
        return InnerClass.instance;
    }
    static class InnerClass {
        private static GConnect instance = new GConnect();
    }

    @Override
    public Observable<String> connect(String name, String deviceMac) {
        // Nothing happens until subscription, and each subscriber triggers its own connect call.
        return Observable.create(emitter -> {
            try {
                // On failure the error message is the localized connect_fail text.
                PrinterConnector.ConnectListener connectListener =new PrinterConnector.ConnectListener(){

                    @Override
                    public void onConnectSuccess() {
                        if (!emitter.isDisposed()){
                            emitter.onNext(deviceMac);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onConnectFailed() {
                        if (!emitter.isDisposed()){
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            emitter.onComplete();
                        }
                    }
                };
                // The emitter terminates only when a listener method fires or this call throws; if
                // neither happens, subscribers keep waiting.
                PrinterConnector.getInstance().connect(deviceMac, connectListener);
            } catch (Exception e) {
                if (!emitter.isDisposed()){
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<String> disconnect(String name, String deviceMac) {
        // Mirrors connect with a disconnect listener; success emits the MAC that was passed in.
        return Observable.create(emitter -> {
            try {
                PrinterConnector.DisconnectListener disconnectListener =new PrinterConnector.DisconnectListener() {

                    @Override
                    public void onDisConnectSuccess() {
                        if (!emitter.isDisposed()){
                            emitter.onNext(deviceMac);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onDisConnectFailed() {
                        if (!emitter.isDisposed()){
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            emitter.onComplete();
                        }
                    }
                };
                // As with connect, the Observable ends only through the listener or an exception
                // from this call.
                PrinterConnector.getInstance().disconnect(deviceMac, disconnectListener);
            } catch (Exception e) {
                if (!emitter.isDisposed()){
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<byte[]> getRequestMac() {

        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                try {

                    // Emits a fresh two-element array without contacting the printer.
                    byte[] data = new byte[2];
                    if (!emitter.isDisposed()){
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()){
                        emitter.onError(new Throwable(e.toString()));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    @Override
    public Observable<String> sendUpdateErrorCodeIs2Cmd() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    if (!emitter.isDisposed()){
                        // Emits an empty string and completes; no command is sent.
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()){
                        emitter.onError(new Throwable(e.toString()));
                        emitter.onComplete();
                    }
                }

            }
        });
    }

}
