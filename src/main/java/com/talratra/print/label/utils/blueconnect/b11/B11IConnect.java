package com.talratra.print.label.utils.blueconnect.b11;

import android.os.Looper;

import com.blankj.utilcode.util.e0_2;
import com.syrovia.printer.IDzPrinter;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import d3.l_2;
import d3.m_2;
import d3.n_2;

import q0.c_2;

/**
 * Process-wide singleton. api holds the single printer handle, and adapter relays its state
 * changes to whichever connect or disconnect callback is currently set.
 */
public class B11IConnect implements IConnect {
    /**
     * volatile, so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile B11IConnect instance;
    public c_2 api;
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
    public l_2<String> connect(String name, String deviceMac) {
        return l_2.d(emitter -> {
            try {
                // Gives the subscribing thread a Looper for the printer callbacks. If that thread
                // already has one, this throws, and the catch below reports it as an error.
                Looper.prepare();
                adapter.setOnConnectCallBack(new LPAPIAdapter.OnConnectCallBack() {
                    @Override
                    public void onConnectFail() {
                        if (!emitter.isDisposed()){
                            emitter.onError(new Throwable(e0_2.a().getResources().getString(R.string.connect_fail)));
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
                // Any earlier handle is closed and released before a new one is built, so at most
                // one printer is open at a time.
                if (api!=null){
                    api.closePrinter();
                    api.quit();
                    api = null;
                }
                api = c_2.b_2.b(adapter);
                // The result of openPrinter settles the outcome. The callback is cleared straight
                // after, so later state changes no longer reach this emitter.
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
                // Blocks this thread until its Looper is quit, so the subscription does not return
                // before then.
                Looper.loop();
                Looper.myLooper().quitSafely();

            } catch (Exception e) {
                if (!emitter.isDisposed()){
                    emitter.onError(new Throwable(e.toString()));
                    adapter.setOnConnectCallBack(null);
                    emitter.onComplete();
                }
            }
        });

    }

    @Override
    public l_2<String> disconnect(String name, String deviceMac) {
        return l_2.d(new n_2<String>() {
                    @Override
                    public void subscribe(m_2<String> emitter) {
                        try {
                            // api is only assigned by connect. Before the first connect this
                            // throws, and the catch turns that into an error.
                            if(api.isPrinterOpened()){
                                // Completion waits for the Disconnected state, which the adapter
                                // reports through onConnectFail. A connected state is ignored
                                // here.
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
                                api.closePrinter();
                            }else{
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
    public l_2<byte[]> getRequestMac() {
        return l_2.d(new n_2<byte[]>() {
            @Override
            public void subscribe(m_2<byte[]> emitter) {
                try {
                    // Emits a two-byte zeroed array and completes. Nothing is read from the
                    // printer.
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
    public l_2<String> sendUpdateErrorCodeIs2Cmd() {
        return l_2.d(new n_2<String>() {
            @Override
            public void subscribe(m_2<String> emitter) {
                try {
                    if (!emitter.isDisposed()){
                        // Sends no command. It emits an empty string and completes.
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
