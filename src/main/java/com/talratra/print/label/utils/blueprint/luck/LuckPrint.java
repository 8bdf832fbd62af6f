/*
 * Prints a saved label image through the PrinterListener held by LuckConnect, learning the outcome
 * from a callback rather than a return value. Each public method registers an OnPrintCallBack on
 * LuckConnect and then calls doSyncPrint. doSyncPrint scales and rotates the bitmap and sends
 * enable, wake, thickness, bitmap, paper-positioning and stop commands. The callback emits "OK" or
 * an error, clears itself with null and completes the stream. The instance is a lazily created
 * singleton shared by all callers.
 */
package com.talratra.print.label.utils.blueprint.luck;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.enum1.PaperType;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.SizeImageUtils;
import com.talratra.print.label.utils.blueconnect.b11.B11IConnect;
import com.talratra.print.label.utils.blueconnect.b11.LPAPIAdapter;
import com.talratra.print.label.utils.blueconnect.luck.LuckConnect;
import com.talratra.print.label.utils.blueprint.IBluePrint;

import io.reactivex.Observable;

import io.reactivex.functions.Action;

import app.packet.PacketBytes;

import printer.PrinterListener;

import org.greenrobot.eventbus.EventBus;

public class LuckPrint implements IBluePrint {
    private LuckPrint() {
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LuckPrint instance;

    public static LuckPrint getInstance() {
        if (instance == null) {
            synchronized (LuckPrint.class) {
                if (instance == null) {
                    instance = new LuckPrint();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData updateData, int offsetX, int offsetY, int count, int density, int gap) {
        //打印张数
        currentCount = count;
        // Nothing is registered or sent until subscription, and the jobs are then sent on the
        // subscribing thread.
        return Observable.create(emitter -> {
            try {
                // The callback is set before any job is sent, so it is already in place when
                // LuckConnect reports an answer.
                LuckConnect.getInstance().setOnPrintCallBack(new LuckConnect.OnPrintCallBack() {
                    @Override
                    public void onPrintFail() {
                        if (!emitter.isDisposed()) {
                            Throwable throwable = new Throwable(Utils.getApp().getResources().getString(R.string.print_fail));
                            emitter.onError(throwable);
                            LuckConnect.getInstance().setOnPrintCallBack(null);
                            // After onError the emitter is terminated, so this onComplete has no
                            // effect.
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onPrintSuccess() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            LuckConnect.getInstance().setOnPrintCallBack(null);
                            // The first answer ends the stream, so later answers find the emitter
                            // disposed and emit nothing.
                            emitter.onComplete();
                        }
                    }
                });
                // Each pass sends a full job, so a count of 3 sends three jobs. A count of 0 or
                // less sends none, and the stream emits only if the callback fires.
                for (int i = 0; i < count; i++) {
                    doSyncPrint(filePath, updateData, offsetX, offsetY, count, density);
                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    // Any exception from loading, scaling or sending becomes an error that carries
                    // only the exception's toString text.
                    Throwable throwable = new Throwable(e.toString());
                    emitter.onError(throwable);
                    LuckConnect.getInstance().setOnPrintCallBack(null);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Sends exactly one job, with count 0 passed through, and posts PacketBytes(true) once the
     * printer answers that it printed.
     */
    @Override
    public Observable<String> doPrintSeriverNumberObservable(String filePath, AllPrintData updateData, int offsetX, int offsetY, int count, int density, int gap) {
        LPAPIAdapter adapter = B11IConnect.getInstance().adapter;
        Observable observable = Observable.create(emitter -> {
            try {
                LuckConnect.getInstance().setOnPrintCallBack(new LuckConnect.OnPrintCallBack() {
                    @Override
                    public void onPrintFail() {
                        if (!emitter.isDisposed()) {
                            Throwable throwable = new Throwable(Utils.getApp().getResources().getString(R.string.print_fail));
                            emitter.onError(throwable);
                            LuckConnect.getInstance().setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onPrintSuccess() {
                        // Posted before the disposed check, so PacketBytes subscribers hear of the
                        // print even if the Observable's subscriber has gone.
                        EventBus.getDefault().post(new PacketBytes(true));
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            LuckConnect.getInstance().setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }
                });
                // One job is sent. The 0 passed as count only appears in doSyncPrint's log string.
                doSyncPrint(filePath, updateData, offsetX, offsetY, 0, density);
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    Throwable throwable = new Throwable(e.toString());
                    emitter.onError(throwable);
                    LuckConnect.getInstance().setOnPrintCallBack(null);
                    emitter.onComplete();
                }
            }
        });
        Observable observable1 = observable.doFinally(new Action() {
            @Override
            public void run() throws Exception {
            }
        });
        return observable1;
    }


    private int currentCount = 1;

    /**
     * Sends one complete job. Count and density only feed the log string, and the thickness is
     * fixed at 2.
     */
    private void doSyncPrint(String filePath, AllPrintData updateData, int offsetX, int offsetY, int count, int density) {
        //真正打印代码
        PrinterListener printPP = LuckConnect.getInstance().printPP;
        Bitmap newBitmap = BitMapFileUtils.getBitmap(filePath);
        float printWidth = updateData.getPrintWidth() * 8;
        int paperType = updateData.getPaperType();
        // Example: a print width of 40 gives a target of 320 for compressScale.
        newBitmap = SizeImageUtils.compressScale(newBitmap, printWidth);

        float px = newBitmap.getWidth() / 2.f;
        float py = newBitmap.getHeight() / 2.f;
        // Directions 1, 2 and 3 rotate by 90, 180 and 270 degrees around the centre. Any other
        // value leaves the bitmap unrotated.
        switch (updateData.getFeedDirect()) {
            case 0:
                break;
            case 1:
                newBitmap = ImageUtils.rotate(newBitmap, 90, px, py);
                break;
            case 2:
                newBitmap = ImageUtils.rotate(newBitmap, 180, px, py);
                break;
            case 3:
                newBitmap = ImageUtils.rotate(newBitmap, 270, px, py);
                break;
        }

        Integer cablePrintDirect = updateData.getCableLabels().getDirect();
        boolean cablePrintIsOn = updateData.getCableLabels().isOn();
        if (!cablePrintIsOn) {
            cablePrintDirect = null;
        }
        int cablePrintSize = updateData.getCableLabels().getLength();
        int newPaperType = PaperType.PrintDevicePagerType.getPrintDevicePagerType(paperType);

        String sizeMessage = "newBitmap.width=" + newBitmap.getWidth() + "-height=" + newBitmap.getHeight();

        String paramMessage = "newBitmap--x=" + offsetX + "____y=" + offsetY
                + "____paperType" + paperType + "____newPaperType"
                + newPaperType + "____count=" + count + "____density" + density;


        // Each job runs enable, wake, thickness, bitmap, paper positioning, then stop.
        printPP.enablePrinterLuck();
        printPP.printerWakeupLuck();
        printPP.setThicknessLuck(2);
        printPP.printBitmapLuck(newBitmap, 0);


        // Paper types 0 and 3 call printerPositionLuck. Every other type calls printLinedotsLuck
        // with 80 instead.
        if (updateData.getPaperType() == 0) {
            printPP.printerPositionLuck();
        } else if (updateData.getPaperType() == 3) {
            printPP.printerPositionLuck();

        } else {
            printPP.printLinedotsLuck(80);
        }


        // The stop comes after paper positioning, closing the job that enablePrinterLuck opened.
        printPP.stopPrintJobLuck();
    }
}
