/*
 * Prints a label image file on the P50 printer through the PrinterPort held by P50Connect, and
 * wraps each job in an RxJava Observable. Both Observable methods first register a print callback
 * on P50Connect, then call doSyncPrint once per copy, then call onPrintSent. The Observable emits
 * only when P50Connect later invokes onPrintSuccess or onPrintFail. doSyncPrint loads, scales and
 * rotates the bitmap and sends the printer commands, writing printer settings on the first copy
 * only and a closing position command on the last copy only.
 */
package com.talratra.print.label.utils.blueprint.p50;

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
import com.talratra.print.label.utils.blueconnect.p50.P50Connect;
import com.talratra.print.label.utils.blueprint.IBluePrint;

import io.reactivex.Observable;

import io.reactivex.functions.Action;

import com.fenritor.sdk.PrinterPort;

import org.greenrobot.eventbus.EventBus;

import app.packet.PacketBytes;

public class P50Print implements IBluePrint {

    /**
     * Copy count of the most recent doPrintObservable call; starts at 1.
     */
    private int currentCount = 1;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile P50Print instance;

    private P50Print() {
    }

    /**
     * Sends one copy of the image; index is the copy's 0-based position in a run of count, and it
     * decides whether the setup and closing commands go out.
     */
    private void doSyncPrint(String filePath, AllPrintData updateData, int width, int height, int count, int density, int index) {

        PrinterPort printerPort = P50Connect.getInstance().printPP;
        Bitmap bitmap = BitMapFileUtils.getBitmap(filePath);

        // Print width is multiplied by 8 to give the target for compressScale, e.g. a print width
        // of 40 gives 320.
        float printWidth = updateData.getPrintWidth() * 8;
        int type = updateData.getPaperType();
        Bitmap newBitmap = SizeImageUtils.compressScale(bitmap, printWidth);
        //旋转操作
        float x = newBitmap.getWidth() / 2f;
        float y = newBitmap.getHeight() / 2f;
        // Rotates about the image centre: feed direction 1 turns it 90 degrees, 2 turns it 180 and
        // 3 turns it 270; 0 or any other value leaves the scaled image as it is.
        switch (updateData.getFeedDirect()) {
            case 3:
                newBitmap = ImageUtils.rotate(newBitmap, 270, x, y);
                break;
            case 2:
                newBitmap = ImageUtils.rotate(newBitmap, 180, x, y);
                break;
            case 1:
                newBitmap = ImageUtils.rotate(newBitmap, 90, x, y);
                break;
            case 0:
            default:
                break;
        }
        int direct = updateData.getCableLabels().getDirect();
        boolean cablelabelsOn = updateData.getCableLabels().isOn();
        int length = updateData.getCableLabels().getLength();

        int newPaperType = PaperType.PrintDevicePagerType.getPrintDevicePagerType(type);
        // The wake command goes out before every copy, not just the first.
        printerPort.printerWake();

        // 只在第一张时设置打印参数
        if (index == 0) {
            // Density is offset by 9 before sending, so a density of 3 goes out as 12.
            printerPort.setDensity(2, density + 9);
            printerPort.setSpeed(2, 1);
            // Paper type 0 sends 32, types 1 and 3 send 48 and type 2 sends 16; any other type
            // leaves the paper type unset.
            if (updateData.getPaperType() == 0) {
                printerPort.setPaperType(2, 32);
            } else if (updateData.getPaperType() == 1) {
                printerPort.setPaperType(2, 48);
            } else if (updateData.getPaperType() == 3) {
                printerPort.setPaperType(2, 48);
            } else if (updateData.getPaperType() == 2) {
                printerPort.setPaperType(2, 16);
            }
            printerPort.adjustPositionAuto(0x51);
        }
        // Each copy is fed 8, printed, and then positioned below.
        printerPort.feed(8);
        printerPort.printBitmap(newBitmap);

        // Location uses the same per-type value as the setup above; unknown paper types fall back
        // to printerLocationAuto.
        if (updateData.getPaperType() == 0) {
            printerPort.printerLocation(32, 0);
        } else if (updateData.getPaperType() == 1) {
            printerPort.printerLocation(48, 0);
        } else if (updateData.getPaperType() == 3) {
            printerPort.printerLocation(48, 0);
        } else if (updateData.getPaperType() == 2) {
            printerPort.printerLocation(16, 0);
        } else {
            //定位
            printerPort.printerLocationAuto();
        }

        // With count 1 the single copy is both first and last, so it gets both the 0x51 setup call
        // and this 0x50 call.
        if (index == count - 1) {
            //最后一张
            printerPort.adjustPositionAuto(0x50);
        }
    }

    /**
     * The unsynchronised check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static P50Print getInstance() {
        if (instance == null) {
            synchronized (P50Print.class) {
                if (instance == null) {
                    instance = new P50Print();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData updateData, int width, int height, int count, int density, int jianxiSpace) {
        currentCount = count;
        return Observable.create(emitter -> {
            try {
                // The callback is registered before any copy is sent, so it is already in place
                // whenever P50Connect reports the result.
                P50Connect.getInstance().setOnPrintCallBack(new P50Connect.OnPrintCallBack() {
                    @Override
                    public void onPrintFail() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.print_fail)));
                            // Clearing the callback after the first result keeps later reports
                            // from P50Connect away from this emitter.
                            P50Connect.getInstance().setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onPrintSuccess() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            P50Connect.getInstance().setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }
                });
                // All copies are sent in a row within this subscription; e.g. count 3 runs indexes
                // 0, 1 and 2, with the setup on 0 and the closing call on 2. With count 0 nothing
                // prints, but onPrintSent is still called.
                for (int i = 0; i < count; i++) {
                    doSyncPrint(filePath, updateData, width, height, count, density, i);
                }
                // Nothing is emitted here; the Observable stays open until P50Connect reports
                // success or failure through the callback.
                P50Connect.getInstance().onPrintSent();

            } catch (Exception e) {
                // An exception while preparing or sending ends the Observable with the exception
                // text and clears the callback.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    P50Connect.getInstance().setOnPrintCallBack(null);
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<String> doPrintSeriverNumberObservable(String filePath, AllPrintData updateData, int width, int height, int count, int density, int jianxiSpace) {
        LPAPIAdapter adapter = B11IConnect.getInstance().adapter;
        return Observable.<String>create(emitter -> {
            try {
                P50Connect.getInstance().setOnPrintCallBack(new P50Connect.OnPrintCallBack() {
                    @Override
                    public void onPrintFail() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.print_fail)));
                            P50Connect.getInstance().setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onPrintSuccess() {
                        //执行打印成功动作
                        EventBus.getDefault().post(new PacketBytes(true));
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            P50Connect.getInstance().setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }
                });
                // Always one copy at index 0, so every serial-number label repeats the full setup
                // and closing commands.
                doSyncPrint(filePath, updateData, width, height, 1, density, 0);
                P50Connect.getInstance().onPrintSent();
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    P50Connect.getInstance().setOnPrintCallBack(null);
                    emitter.onComplete();
                }
            }
        }).doFinally(new Action() {
            @Override
            public void run() {
            }
        });
    }

}
