package com.talratra.print.label.utils.blueconnect.g;

import com.blankj.utilcode.util.e0_2;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import d3.l_2;
import d3.m_2;
import d3.n_2;

import app.printer.a_2;

/**
 * Lazy-holder singleton: the instance is built on the first getInstance call, and class
 * initialization makes that thread-safe.
 */
public class GConnect implements IConnect {

    private GConnect() {
    }

    public static GConnect getInstance() {
        return InnerClass.instance;
    }
    static class InnerClass {
        private static GConnect instance = new GConnect();
    }

    @Override
    public l_2<String> connect(String name, String deviceMac) {
        // Connects by deviceMac only; name is not used. The stream ends only when one of the
        // listener methods fires.
        return l_2.d(emitter -> {
            try {
                a_2.c_2 connectListener =new a_2.c_2(){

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
                            emitter.onError(new Throwable(e0_2.a().getResources().getString(R.string.connect_fail)));
                            emitter.onComplete();
                        }
                    }
                };
                // Returns once the request is handed over. If no listener method is ever called,
                // the subscriber never gets a value or an error.
                a_2.c().a(deviceMac, connectListener);
            } catch (Exception e) {
                if (!emitter.isDisposed()){
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public l_2<String> disconnect(String name, String deviceMac) {
        // Same pattern as connect: the result arrives only through the listener, and name is not
        // used.
        return l_2.d(emitter -> {
            try {
                a_2.d_2 disconnectListener =new a_2.d_2() {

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
                            // A disconnect failure reuses the connect_fail message, so callers
                            // cannot tell the two apart by text.
                            emitter.onError(new Throwable(e0_2.a().getResources().getString(R.string.connect_fail)));
                            emitter.onComplete();
                        }
                    }
                };
                a_2.c().b(deviceMac, disconnectListener);
            } catch (Exception e) {
                if (!emitter.isDisposed()){
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }
            }
        });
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
