/*
 * Adapts a callback-driven PrinterListener to the IConnect streams. connect and disconnect each
 * install a one-shot OnConnectCallBack that the listener's connect or disconnect event can
 * complete, while also finishing the stream from the call's own synchronous result. The name and
 * MAC given to connect are kept in fields so the listener's connected event can hand them back.
 * Received bytes are read according to oprtetype, which starts at OPETATE_PRINT; print results
 * reach the OnPrintCallBack set through setOnPrintCallBack, and other replies are only logged. The
 * MAC request and update command streams emit a two-byte zero array and an empty string without
 * contacting the printer.
 */
package com.talratra.print.label.utils.blueconnect.luck;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.IConnect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.UnsupportedEncodingException;

import printer.PrinterListener;
import printer.ConnectionConfig;

public class LuckConnect implements IConnect {
    private String mac;
    private String name;
    /**
     * Selects how onLuckReceive reads incoming bytes; its starting value routes replies to the
     * print-result branch.
     */
    private OPERTETYPE oprtetype = OPERTETYPE.OPETATE_PRINT;
    /**
     * Declared before printPP because instance fields initialize in textual order; printPP's
     * constructor receives this listener, which would still be null if declared after it. Its
     * handlers only log the battery, cover, paper and heat alerts.
     */
    private ConnectionConfig onPrinterStatusListener = new ConnectionConfig() {
        @Override
        public void onLuckLowVal() {
            LogUtils.e("打印机电量低");
        }

        @Override
        public void onLuckOpenCover() {
            LogUtils.e("打印机开盖");
        }

        @Override
        public void onLuckOutPaper() {
            LogUtils.e("打印机缺纸");
        }

        @Override
        public void onLuckOverHeat() {
            LogUtils.e("打印机过热");
        }
    };

    /**
     * Joins each byte as two uppercase hex digits followed by a colon, e.g. {0x0A, (byte) 0xAB}
     * gives "0A:AB:" with a trailing colon.
     */
    private String ByteArrToHex(byte[] bytArr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytArr) {
            stringBuilder.append(Byte2Hex(b));
            stringBuilder.append(":");
        }
        return stringBuilder.toString();
    }

    private LuckConnect() {

    }

    private static volatile LuckConnect instance = null;

    /**
     * Same double-checked locking as the volatile field needs: the inner check stops two racing
     * callers from each building a listener.
     */
    public static LuckConnect getInstance() {
        if (instance == null) {
            synchronized (LuckConnect.class) {
                if (instance == null) {
                    instance = new LuckConnect();
                }
            }
        }
        return instance;
    }

    /**
     * %02x prints a negative Byte as its unsigned value and pads to two digits, so (byte) 0xAB
     * gives "ab" and 0x05 gives "05" before upper-casing.
     */
    private String Byte2Hex(Byte inByte) {
        return String.format("%02x", new Object[]{inByte}).toUpperCase();
    }

    /**
     * Built when the singleton is created; its connected and disconnected events go to whichever
     * connectCallBack is installed at that moment and are dropped when none is.
     */
    public PrinterListener printPP = new PrinterListener(Utils.getApp().getApplicationContext(), onPrinterStatusListener) {
        @Override
        public void onLuckConnected() {
            LogUtils.e("luck打印机连接成功'");
            if (connectCallBack != null) {
                connectCallBack.onConnectSuccess(name, mac);
            }
        }

        @Override
        public void onLuckdisConnected() {
            LogUtils.e("luck打印机断开连接'");
            if (connectCallBack != null) {
                connectCallBack.onConnectFail();
            }
        }

        @Override
        public void onLucksateOn() {
            LogUtils.e("luck打印机onLucksateOn");
        }

        @Override
        public void onLucksateOFF() {
            LogUtils.e("luck打印机onLucksateOFF");
        }

        @Override
        public void onLuckReceive(byte[] bytes) {
            String str = null;
            // The branch is chosen by oprtetype at the time the bytes arrive, not by their
            // content.
            switch (oprtetype) {
                case OPETATE_PRINT_LABEL:
                    if (bytes.length == 2) {
                        byte first = bytes[0];
                    }
                    break;
                case OPETATE_PRINT:
                    // A print result is a single byte: exactly 0xAA reports success; any other
                    // value, or any other length, reports failure, and each report reaches
                    // onPrintCallBack only if one is set.
                    if (bytes.length == 1) {
                        if (bytes[0] == (byte) 0xAA) {
                            if (onPrintCallBack != null) {
                                onPrintCallBack.onPrintSuccess();
                            }
                        } else {
                            if (onPrintCallBack != null) {
                                onPrintCallBack.onPrintFail();
                            }
                        }
                    } else {
                        if (onPrintCallBack != null) {
                            onPrintCallBack.onPrintFail();
                        }
                    }
                    break;
                case OPETATE_STATUS:
                    /*****打印机的状态的值的具体意义，1:故障 0:正常*****/
                    if (bytes.length == 1) {
                        boolean success = true;
                        String msg = "状态：";
                        // Adding 128 shifts the signed byte from -128..127 into 0..255; e.g.
                        // (byte) 0x86 is -122, giving 6, so bits 0x02 and 0x04 add the cover-open
                        // and out-of-paper labels and success turns false. A raw 0 gives 128,
                        // which sets none of the five checked bits, so the good state is logged.
                        int status = bytes[0] + 128;
                        if (((status & 0x01) == 0x01)) {
                            msg += "正在打印 ";
                            success = false;
                        }
                        if (((status & 0x02) == 0x02)) {
                            msg += "纸舱盖开 ";
                            success = false;
                        }
                        if (((status & 0x04) == 0x04)) {
                            msg += "缺纸 ";
                            success = false;
                        }
                        if (((status & 0x08) == 0x08)) {
                            msg += "电池电压低 ";
                            success = false;
                        }
                        if (((status & 0x10) == 0x10)) {
                            msg += "打印头过热 ";
                            success = false;
                        }
                        // The status is only logged; no callback receives it.
                        LogUtils.e("打印状态:" + (success ? (msg + "良好") : msg));
                    }
                    break;
                case OPETATE_BATVOL:
                    // Only a two-byte reply is read, and its second byte is logged as a signed
                    // decimal; other lengths are ignored.
                    if (bytes.length == 2) {
                        String msg = "电量：" + String.valueOf(bytes[1]);
                        LogUtils.e("" + msg);
                    }
                    break;
                case OPETATE_PRINTERSN:
                    try {
                        // The serial, model, version and Bluetooth name and version branches
                        // decode the whole reply as GB2312 text and log it, with no length check.
                        str = new String(bytes, "GB2312");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    LogUtils.e(str);
                    break;
                case OPETATE_PRINTERMODEL:
                    try {
                        str = new String(bytes, "GB2312");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    LogUtils.e(str);
                    break;
                case OPETATE_PRINTERVER:
                    try {
                        str = new String(bytes, "GB2312");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    LogUtils.e(str);
                    break;
                case OPETATE_BTMAC:

                    // The MAC reply is logged as colon-separated hex through ByteArrToHex.
                    LogUtils.e(ByteArrToHex(bytes));
                    break;
                case OPETATE_BTVER:
                    try {
                        str = new String(bytes, "GB2312");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    LogUtils.e(str);
                    break;
                case OPETATE_BTNAME:
                    try {
                        str = new String(bytes, "GB2312");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    LogUtils.e(str);
                    break;

            }


        }
    };

    /**
     * Hold at most one pending waiter each; connect and disconnect set connectCallBack and reset
     * it to null after their terminal event, so later listener events find nothing to call.
     */
    private OnConnectCallBack connectCallBack;
    private OnPrintCallBack onPrintCallBack;

    @Override
    public Observable<String> connect(String name, String mac) {
        return Observable.create(emitter -> {
            try {
                // Stored so onLuckConnected can report this same name and mac through the
                // callback.
                this.name = name;
                this.mac = mac;
                // Completes the stream from the listener's side: a disconnected event errors with
                // connect_fail, a connected event emits the requested mac rather than the reported
                // one.
                connectCallBack = new OnConnectCallBack() {
                    @Override
                    public void onConnectFail() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.connect_fail)));
                            connectCallBack = null;
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onConnectSuccess(String connectedName, String connectedMac) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(mac);
                            connectCallBack = null;
                            emitter.onComplete();
                        }
                    }
                };
                // The return value also ends the stream directly: true emits mac, false errors
                // with "not connected". Whichever of this and the listener callback reaches the
                // emitter first wins, since the later one finds the emitter disposed or the
                // callback already null.
                boolean success = printPP.connectLuck(name, mac);
                if (!success) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable("not connected"));
                        connectCallBack = null;
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(mac);
                        connectCallBack = null;
                        emitter.onComplete();
                    }
                }

            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    connectCallBack = null;
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<String> disconnect(String name, String mac) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // When the link is already down, mac is emitted at once and disconnectLuck is
                    // not called.
                    boolean success = printPP.isConnectedLuck();
                    if (success) {
                        // Here a disconnected event, delivered through onConnectFail, means the
                        // request succeeded and emits mac; a connected event is ignored.
                        connectCallBack = new OnConnectCallBack() {
                            @Override
                            public void onConnectFail() {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(mac);
                                    connectCallBack = null;
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onConnectSuccess(String name, String mac) {

                            }
                        };
                        // The stream also completes right after disconnectLuck returns, so
                        // whichever of this and the listener event comes first emits mac and the
                        // other is skipped.
                        printPP.disconnectLuck();
                        if (!emitter.isDisposed()) {
                            emitter.onNext(mac);
                            connectCallBack = null;
                            emitter.onComplete();
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(mac);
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
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                try {
                    // Always a two-byte zero array; nothing is asked of the printer.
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
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // Emits an empty string without sending anything to the printer.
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
     * Implemented per call inside connect and disconnect; in disconnect, onConnectFail signals
     * that the link went down as requested.
     */
    public interface OnConnectCallBack {
        void onConnectFail();

        void onConnectSuccess(String name, String mac);
    }

    public interface OnPrintCallBack {
        void onPrintFail();

        void onPrintSuccess();
    }

    /**
     * Print results from onLuckReceive go to this callback; passing null silences them, since each
     * use is null-checked.
     */
    public void setOnPrintCallBack(OnPrintCallBack onPrintCallBack) {
        this.onPrintCallBack = onPrintCallBack;
    }

}
