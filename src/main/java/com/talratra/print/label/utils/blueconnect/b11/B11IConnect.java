/*
 * Connects to a label printer through LabelPrinterApi and turns its state callbacks into
 * single-shot RxJava Observables. One lazily created singleton holds the current api and a single
 * shared LPAPIAdapter. Connect replaces the api and installs a one-off callback on the adapter.
 * Disconnect reuses whatever api connect left behind, so connect must have run first. The MAC
 * request and the error-code command emit fixed values without contacting the printer.
 */
package com.talratra.print.label.utils.blueconnect.b11;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syrovia.printer.IDzPrinter;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import labelprinter.LabelPrinterApi;

public class B11IConnect implements IConnect {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile B11IConnect instance;
    /**
     * The api opened by the latest connect; disconnect reads it, and it stays null until connect
     * runs.
     */
    public LabelPrinterApi api;
    /**
     * One adapter serves every api instance, so only one connect callback is registered at a time
     * and each new registration replaces the previous one.
     */
    public final LPAPIAdapter adapter = new LPAPIAdapter();
    private B11IConnect() {
    }
    public static B11IConnect getInstance() {
        if (instance == null) {
            synchronized (B11IConnect.class) {
                if (instance == null) {
                    instance = new B11IConnect();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<String> connect(String name, String deviceMac) {
        // An outcome may arrive from the adapter callback and also from the openPrinter return
        // value. Once the emitter has terminated, isDisposed reports true, so whichever arrives
        // first decides what the subscriber sees.
        return Observable.create(emitter -> {
            try {
                // Gives the subscribing thread a Looper for the printer callbacks, unless it has one.
                if (Looper.myLooper() == null) Looper.prepare();
                // Registered before the api is created so that a state change raised while
                // openPrinter runs reaches this emitter; every path clears it after terminating.
                adapter.setOnConnectCallBack(new LPAPIAdapter.OnConnectCallBack() {
                    @Override
                    public void onConnectFail() {
                        if (!emitter.isDisposed()){
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            adapter.setOnConnectCallBack(null);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onConnectSuccess(IDzPrinter.f_2 printer) {
                        if (!emitter.isDisposed()){
                            emitter.onNext(deviceMac);
                            adapter.setOnConnectCallBack(null);
                            emitter.onComplete();
                        }
                    }
                });
                // Closes and quits the previous api before replacing it, so this connector keeps
                // at most one api instance.
                if (api!=null){
                    api.closePrinter();
                    api.quit();
                    api = null;
                }
                api = LabelPrinterApi.Factory.createInstance(adapter);
                // A true return counts as connected and emits the MAC that was passed in, not one
                // read from the printer.
                if (api.openPrinter(name)) {
                    if (!emitter.isDisposed()){
                        emitter.onNext(deviceMac);
                        adapter.setOnConnectCallBack(null);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()){
                        emitter.onError(new Throwable("not connected"));
                        adapter.setOnConnectCallBack(null);
                        emitter.onComplete();
                    }
                }

            } catch (Exception e) {
                if (!emitter.isDisposed()){
                    // The error carries only the exception's text.
                    emitter.onError(new Throwable(e.toString()));
                    adapter.setOnConnectCallBack(null);
                    emitter.onComplete();
                }
            }
        });

    }

    @Override
    public Observable<String> disconnect(String name, String deviceMac) {
        return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        try {
                            // If connect never ran, api is still null, this call throws, and the
                            // catch below emits an error.
                            if(api.isPrinterOpened()){
                                // Completion waits for the adapter to report Disconnected, which
                                // it passes to onConnectFail; here that counts as success and
                                // emits the MAC, while Connected states are ignored.
                                adapter.setOnConnectCallBack(new LPAPIAdapter.OnConnectCallBack() {
                                    @Override
                                    public void onConnectFail() {
                                        if (!emitter.isDisposed()){
                                            emitter.onNext(deviceMac);
                                            adapter.setOnConnectCallBack(null);
                                            emitter.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onConnectSuccess(IDzPrinter.f_2 printer) {

                                    }
                                });
                                // On this branch nothing is emitted until the adapter later
                                // reports Disconnected.
                                api.closePrinter();
                            }else{
                                // A printer that is already closed counts as disconnected at once.
                                if (!emitter.isDisposed()){
                                    emitter.onNext(deviceMac);
                                    emitter.onComplete();
                                }
                            }
                        } catch (Exception e) {
                            if (!emitter.isDisposed()){
                                emitter.onError(new Throwable(e.toString()));
                                emitter.onComplete();
                            }
                        }
                    }
                }
        );
    }

    @Override
    public Observable<byte[]> getRequestMac() {
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                try {
                    // Emits a fresh two-element array without querying the printer.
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
                        // Emits an empty string and completes; no command reaches the printer.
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
