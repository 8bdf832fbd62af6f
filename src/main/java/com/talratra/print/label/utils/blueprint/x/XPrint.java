/*
 * Prints a label image file on a TSC-command printer reached through BluetoothConnectionWatcher,
 * and wraps each job in an RxJava Observable. doSyncPrint loads, scales and rotates the bitmap,
 * then passes WriteSendData a ProcessData that builds the TSC command list and a TaskCallback that
 * reports the result. Both Observable methods create that callback inside their subscription and
 * store it in the taskCallback field. They emit once OnSucceed or OnFailed fires, then clear the
 * field. The number of copies is set by the TSC print quantity rather than by repeated sends.
 */
package com.talratra.print.label.utils.blueprint.x;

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

import xprinter.BluetoothConnectionWatcher;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterTSC;

import org.greenrobot.eventbus.EventBus;

import app.packet.PacketBytes;

public class XPrint implements IBluePrint {

    /**
     * Copy count of the latest doPrintObservable call; starts at 1.
     */
    private int currentCount = 1;
    /**
     * Holds the callback of the job in progress; both Observable methods share it, and it is set
     * to null once that job reports.
     */
    private TaskCallback taskCallback;

    /**
     * All count copies go out as one TSC job.
     */
    private void doSyncPrint(String filePath, AllPrintData updateData, int width, int height, int count, int density, int jianxiSpace, TaskCallback taskCallback) {

        Bitmap bitmap = BitMapFileUtils.getBitmap(filePath);

        // Width times 8 is the scaling target, e.g. 50 gives 400; the TSC size command below uses
        // the unscaled width.
        float printWidth = updateData.getPrintWidth() * 8;
        int type = updateData.getPaperType();
        Bitmap newBitmap = SizeImageUtils.compressScale(bitmap, printWidth);
        //旋转操作
        float x = newBitmap.getWidth() / 2f;
        float y = newBitmap.getHeight() / 2f;
        // Rotates about the centre: direction 1 turns the image 90 degrees, 2 turns it 180 and 3
        // turns it 270; any other value leaves it unrotated.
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


        // A final copy is needed because newBitmap is reassigned in the switch, and the anonymous
        // ProcessData can capture only effectively final locals.
        final Bitmap newBitmapFinal = newBitmap;
        // The command list is built inside processDataBeforeSend rather than here, and the
        // callback passed to WriteSendData carries the job result back to the Observable.
        BluetoothConnectionWatcher.getInstance().printer.WriteSendData(taskCallback, new ProcessData() {
            @Override
            public List<byte[]> processDataBeforeSend() {

                List<byte[]> list = new ArrayList<>();
                // 设置标签尺寸，按照实际尺寸设置
                list.add(DataForSendToPrinterTSC.sizeBymm(updateData.getPrintWidth(), updateData.getPrintHeight()));
                // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                list.add(DataForSendToPrinterTSC.gapBymm(jianxiSpace, 0));
                // 设置打印浓度
                list.add(DataForSendToPrinterTSC.density(density + 7));
                // Size, gap and density are set before CLS clears the image buffer; BITMAP then
                // draws the image and PRINT ends the job. Density goes out as density plus 7, so 3
                // becomes 10.
                list.add(DataForSendToPrinterTSC.cls());

                // The bitmap is placed at the top-left corner and converted by threshold.
                list.add(DataForSendToPrinterTSC.bitmap(0, 0, 0, newBitmapFinal, BitmapToByteData.BmpType.Threshold));
                // 打印指令，参数代表打印标签的张数
                int qty = count;
                // A count of 0 or less still prints one label; doPrintSeriverNumberObservable
                // relies on this by passing 0.
                if (qty <= 0) {
                    qty = 1;
                }
                list.add(DataForSendToPrinterTSC.print(qty));


                return list;
            }
        });
    }

    /**
     * InnerClass is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once without explicit locking.
     */
    public static XPrint getInstance() {
        return InnerClass.instance;
    }

    static class InnerClass {
        private static XPrint instance = new XPrint();
    }


    private XPrint() {
    }

    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData updateData, int width, int height, int count, int density, int jianxiSpace) {
        currentCount = count;
        return Observable.create(emitter -> {
            try {
                // The callback is assigned to the field inside the argument itself, so the field
                // holds it before WriteSendData runs.
                doSyncPrint(filePath, updateData, width, height, count, density, jianxiSpace, taskCallback = new TaskCallback() {
                    @Override
                    public void OnSucceed() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            // Clearing the field after the result leaves it free for the next
                            // job's callback.
                            taskCallback = null;
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.print_fail)));
                            taskCallback = null;
                            emitter.onComplete();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while preparing or sending ends the Observable with the exception
                // text.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    taskCallback = null;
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
                // Count 0 becomes a quantity of 1 in the command list, so each serial-number call
                // prints exactly one label.
                doSyncPrint(filePath, updateData, width, height, 0, density, jianxiSpace, taskCallback = new TaskCallback() {
                    @Override
                    public void OnSucceed() {
                        // The next label is asked for only once the printer has answered this one.
                        EventBus.getDefault().post(new PacketBytes(true));
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            taskCallback = null;
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.print_fail)));
                            taskCallback = null;
                            emitter.onComplete();
                        }
                    }
                });
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    taskCallback = null;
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
