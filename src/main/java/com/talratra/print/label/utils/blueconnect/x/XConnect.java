/*
 * Connects and disconnects Bluetooth printers through the shared printer object of
 * BluetoothConnectionWatcher, as a holder-initialised singleton. connect and disconnect each wrap
 * one asynchronous port call in an Observable and finish only when its TaskCallback fires,
 * emitting the MAC on success and the connect_fail text on failure. getRequestMac and
 * sendUpdateErrorCodeIs2Cmd answer at once without touching the printer.
 */
package com.talratra.print.label.utils.blueconnect.x;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import xprinter.BluetoothConnectionWatcher;

import net.posprinter.posprinterface.TaskCallback;

public class XConnect implements IConnect {

    private XConnect() {
    }

    /**
     * The nested holder class is loaded on the first call, so class initialisation creates the
     * instance lazily and thread-safely without locks.
     */
    public static XConnect getInstance() {

        return XConnect.InnerClass.instance;
    }

    static class InnerClass {
        private static XConnect instance = new XConnect();
    }

    @Override
    public Observable<String> connect(String name, String deviceMac) {
        // Nothing is emitted until the library calls back, so a subscriber waits for OnSucceed or
        // OnFailed; if neither runs, the stream stays open.
        return Observable.create(emitter -> {
            try {
                TaskCallback taskCallback = new TaskCallback() {
                    @Override
                    public void OnSucceed() {

                        // The disposed check stops a callback that arrives after the subscriber
                        // left from emitting into an ended stream.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(deviceMac);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            emitter.onComplete();
                        }

                    }
                };
                // Exceptions thrown synchronously by getInstance or ConnectBtPort land in the
                // catch below; failures reported later arrive through OnFailed.
                BluetoothConnectionWatcher.getInstance().printer.ConnectBtPort(deviceMac, taskCallback);

            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }

            }

        });
    }


    @Override
    public Observable<String> disconnect(String name, String deviceMac) {
        return Observable.create(emitter -> {
            try {

                TaskCallback taskCallback = new TaskCallback() {
                    @Override
                    public void OnSucceed() {

                        if (!emitter.isDisposed()) {
                            emitter.onNext(deviceMac);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (!emitter.isDisposed()) {
                            // Disconnect failure reuses the connect_fail message, so callers
                            // cannot tell the two apart by text.
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            emitter.onComplete();
                        }

                    }
                };
                // Disconnects whichever port the shared printer currently holds; deviceMac only
                // labels the emitted result.
                BluetoothConnectionWatcher.getInstance().printer.DisconnectCurrentPort(taskCallback);

            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }

            }

        });
    }

    @Override
    public Observable<byte[]> getRequestMac() {
        // Emits a new two-element byte array and completes; no request goes to the printer.
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                try {
                    byte[] bytes = new byte[2];
                    if (!emitter.isDisposed()) {
                        emitter.onNext(bytes);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e.toString()));
                        emitter.onComplete();
                    }

                }


            }
        });
    }
    @Override
    public Observable<String> sendUpdateErrorCodeIs2Cmd() {
        // Emits an empty string and completes without sending a command.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                if (!emitter.isDisposed()) {
                    emitter.onNext("");
                    emitter.onComplete();
                }
            } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e.toString()));
                        emitter.onComplete();
                    }

                }


            }
        });
    }
}
