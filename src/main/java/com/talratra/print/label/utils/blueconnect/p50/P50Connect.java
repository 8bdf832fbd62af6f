/*
 * Wraps one vendor PrinterPort for P50-family printers behind the IConnect contract, as a lazily
 * created singleton. The port's listener is built once in the constructor and reads the callback
 * fields when an event arrives, so device events reach whatever callback connect or disconnect
 * last stored. connect and disconnect each return a cold Observable that installs a callback,
 * calls the port and emits the device MAC once. The print side calls setOnPrintCallBack and then
 * onPrintSent, which reads the printer's four-byte answer and reports success or failure.
 */
package com.talratra.print.label.utils.blueconnect.p50;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.PrintCheckUtils;
import com.talratra.print.label.utils.blueconnect.IConnect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenritor.sdk.PrinterPort;
import com.fenritor.sdk.OnPrinterListener;

/**
 * Connection handling for the P50 printer family. One shared PrinterPort is used, and device events
 * go to whichever listener the latest connect or disconnect installed.
 */
public class P50Connect implements IConnect {

    /**
     * Shared by every caller of getInstance; connect, disconnect, isConnected and the print answer
     * read in onPrintSent all go through this one port.
     */
    public  PrinterPort printPP;
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile P50Connect instance;
    /**
     * name and mac are stored by connect and passed to both connect and disconnect callbacks, so a
     * disconnect event reports the device of the most recent connect call.
     */
    private String name;
    private String mac;
    private P50Connect.OnConnectCallBack connectCallBack;
    private P50Connect.OnDisConnectCallBack onDisConnectCallBack;
    private P50Connect.OnPrintCallBack onPrintCallBack;

    private P50Connect() {
        // Built with the application context; because the instance is a singleton the port and its
        // listener are created at most once, and all event routing goes through the mutable
        // callback fields.
        printPP= new PrinterPort(Utils.getApp().getApplicationContext(), new OnPrinterListener() {
            @Override
            public void onConnected() {
                LogUtils.e("p50打印机连接成功'");
                // connect normally clears this field when it emits its result, so an event
                // arriving later is only logged.
                if (connectCallBack != null) {
                    connectCallBack.onConnectSuccess(name, mac);
                }
            }

            @Override
            public void onConnectedFail() {
                LogUtils.e("连接失败");
                if (connectCallBack != null) {
                    connectCallBack.onConnectFail();
                }
            }

            @Override
            public void ondisConnected() {
                LogUtils.e("连接成功'");
                if (onDisConnectCallBack != null) {
                    onDisConnectCallBack.onDisConnectSuccess(name, mac);
                }
            }

            @Override
            public void ondisConnectedFail() {
                LogUtils.e("断开失败'");
                if (onDisConnectCallBack != null) {
                    onDisConnectCallBack.onDisConnectFail();
                }

            }

            // Abnormal disconnection and the two state events are ignored; no callback is told
            // about them.
            @Override
            public void onAbnormaldisconnection() {
            }

            @Override
            public void onsateOn() {

            }

            @Override
            public void onsateOFF() {

            }
        }) {

        };
    }

    /**
     * The first check skips the lock on the common path; the second, inside the lock, keeps two
     * threads that both saw null from building two ports.
     */
    public static P50Connect getInstance() {
        if (null == instance) {
            synchronized (P50Connect.class) {
                if (null == instance) {
                    instance = new P50Connect();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<String> connect(String name, String deviceMac) {
        // Nothing happens until subscription; each subscription overwrites name, mac and
        // connectCallBack, so overlapping connects share one slot and the last one wins.
        return Observable.create(emitter -> {
            try {
                this.name=name;
                this.mac=deviceMac;
                connectCallBack=new OnConnectCallBack() {
                    @Override
                    public void onConnectFail() {
                        // In RxJava 2 onError disposes the emitter, so the onComplete that follows
                        // has no effect; the disposed check also makes a second terminal call from
                        // another path harmless.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            connectCallBack=null;
                            emitter.onComplete();
                        }

                    }

                    @Override
                    public void onConnectSuccess(String name, String mac) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(deviceMac);
                            connectCallBack=null;
                            emitter.onComplete();
                        }

                    }
                };

            // The outcome is taken from connect's return value: true emits the MAC at once, false
            // errors with "not connected". Each branch clears connectCallBack when it emits, so
            // onConnected or onConnectedFail arriving afterwards finds no callback.
            boolean isScuess = printPP.connect(deviceMac);
            if (!isScuess) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("not connected"));
                    connectCallBack=null;
                    emitter.onComplete();
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onNext(deviceMac);
                    connectCallBack=null;
                    emitter.onComplete();
                }
            }

            } catch (Exception e) {
                // Any exception from the port, including one thrown while the callback is built,
                // becomes an error carrying the exception's text.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    connectCallBack=null;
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
                    // When the port reports no connection the MAC is emitted straight away, so
                    // disconnecting an idle printer succeeds without calling disconnect.
                    boolean isConnected = printPP.isConnected();
                    if(isConnected){
                        onDisConnectCallBack=new OnDisConnectCallBack() {
                            @Override
                            public void onDisConnectSuccess(String name, String mac) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(deviceMac);
                                    connectCallBack=null;
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onDisConnectFail() {

                            }
                        };
                        // Completion does not wait for the device event: once disconnect returns
                        // the MAC is emitted, and a later ondisConnected reaches the stored
                        // callback only to find the emitter already disposed.
                        printPP.disconnect();
                        if (!emitter.isDisposed()) {
                            emitter.onNext(deviceMac);
                            connectCallBack=null;
                            emitter.onComplete();
                        }
                    }else{
                        if (!emitter.isDisposed()) {
                            emitter.onNext(deviceMac);
                            emitter.onComplete();
                        }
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
    public Observable<byte[]> getRequestMac() {
        // Does not query the printer: a new two-element byte array is emitted and the stream
        // completes.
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
        // Sends nothing to the device; subscribers receive an empty string and completion.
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


    /**
     * Stays in place across prints until replaced; onPrintSent reads the port only while it is
     * non-null.
     */
    public void setOnPrintCallBack(P50Connect.OnPrintCallBack onPrintCallBack) {
        this.onPrintCallBack = onPrintCallBack;
    }

    /**
     * P50Print reports here when a job was sent; the printer's answer read from the port decides
     * success (10 05 06 01) or failure (out of paper, another answer or none).
     */
    public void onPrintSent() {
        // With no callback the port is not read at all. Otherwise readData(4) supplies the answer,
        // a null answer counts as failure, and only isPrintSuccess returning 0 counts as success.
        if (onPrintCallBack != null) {
            byte[] answer = printPP.readData(4);
            if (answer != null && PrintCheckUtils.isPrintSuccess(answer) == 0) {
                onPrintCallBack.onPrintSuccess();
            } else {
                onPrintCallBack.onPrintFail();
            }
        }
    }



    /**
     * Installed by connect; both methods are called from the port listener.
     */
    public interface OnConnectCallBack {
        void onConnectFail();

        void onConnectSuccess(String name, String mac);

    }


    public interface OnDisConnectCallBack {
        void onDisConnectSuccess(String name, String mac);

        void onDisConnectFail();

    }

    /**
     * Set through setOnPrintCallBack and driven only by onPrintSent.
     */
    public interface OnPrintCallBack {
        void onPrintSuccess();

        void onPrintFail();

    }

}
