/*
 * Turns IConnect operations into Observables that do their printer work on each subscription, then
 * emit one value and complete, or turn any exception into an error holding its text. connect and
 * disconnect change the link of the shared printer object, getRequestMac reads its MAC through
 * getL11RequestMac, and the update command writes three fixed bytes to it. disconnect also tells
 * BlueConnectManager to drop its link and reports that manager's address. No event is sent once
 * the subscriber has disposed.
 */
package com.talratra.print.label.utils.blueconnect.l11;

import esc.EscPrinter;

import com.blankj.utilcode.util.Utils;
import com.cyderen.printer.sdk.PrinterDefine.PRINTER_MODEL;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.print.BlueConnectManager;

/**
 * Singleton that drives one EscPrinter built for the M30 model; every stream it returns shares
 * that one printer object.
 */
public class L11Connect implements IConnect {

    /**
     * The one printer object that connect, disconnect, readMac, the command send and
     * getiPrinterEsc all act on; its connection state persists between subscriptions.
     */
    private EscPrinter iPrinterEsc;

    private L11Connect() {
        iPrinterEsc = new EscPrinter(PRINTER_MODEL.M30);
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads, and the second null check inside the lock stops two racing callers from each
     * creating one.
     */
    private static volatile L11Connect instance = null;

    public static L11Connect getInstance() {
        if (instance == null) {
            synchronized (L11Connect.class) {
                if (instance == null) {
                    instance = new L11Connect();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a two-byte zero array when there is no printer object or readMac gives no valid MAC,
     * otherwise what readMac returns.
     */
    public byte[] getL11RequestMac() {
        byte[] bytes = new byte[2];
        if (iPrinterEsc != null) {
            bytes = iPrinterEsc.readMac();
            // isMacValid accepts only a non-null array with at least one non-zero byte, so {0, 0,
            // 5} is kept while null or an empty array is replaced.
            if (!isMacValid(bytes)) bytes = new byte[2];
        }
        return bytes;
    }

    private boolean isMacValid(byte[] bytes) {
        boolean isValid = false;
        if (bytes == null) {
            isValid = false;
            return isValid;
        }
        for (byte b : bytes) {
            if (b != 0) {
                isValid = true;
                return isValid;
            }
        }
        return isValid;
    }

    @Override
    public Observable<String> connect(String name, String mac) {
        return Observable.create(emitter -> {
            try {
                // Dropping any earlier link first means each connect starts from a disconnected
                // printer, whatever address it was on before.
                iPrinterEsc.disconnect();

                iPrinterEsc.connect(mac);
                // Success is judged only by isConnected right after connect returns, and the
                // emitted value is the requested mac.
                if (iPrinterEsc.isConnected()) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(mac);
                        emitter.onComplete();
                    }
                } else {
                    // A failed attempt is torn down before the localized connect_fail message is
                    // raised as the error.
                    iPrinterEsc.disconnect();
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                    }
                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                }
            }
        });
    }

    @Override
    public Observable<String> disconnect(String name, String address) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    iPrinterEsc.disconnect();
                    // The manager's address is read before its disconnect call, and that address,
                    // not either argument, is the emitted value.
                    String btAddress = BlueConnectManager.getInstance().getConnectAddress();
                    BlueConnectManager.getInstance().disconnect();
                    if (!emitter.isDisposed()) {
                        emitter.onNext(btAddress);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e.toString()));
                    }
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
                    byte[] bytes = getL11RequestMac();
                    if (!emitter.isDisposed()) {
                        emitter.onNext(bytes);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e.toString()));
                    }
                }
            }
        });
    }

    /**
     * Hands out the shared printer, so anything sent through it uses whatever connection connect
     * set up.
     */
    public EscPrinter getiPrinterEsc() {
        return iPrinterEsc;
    }

    @Override
    public Observable<String> sendUpdateErrorCodeIs2Cmd() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    if (iPrinterEsc != null) {
                        // Sent only when a printer object exists; the empty string is emitted
                        // either way, and a send exception becomes an error instead.
                        byte[] bytes = new byte[]{0x1A, 0x1F, 0x21};
                        iPrinterEsc.send(bytes);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e.toString()));
                    }
                }
            }
        });
    }
}
