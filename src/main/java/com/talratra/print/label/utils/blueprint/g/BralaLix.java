/*
 * Loads a saved label image, fits it to the label and sends it to a label printer as a
 * LabelCommand byte stream, reporting the outcome as an RxJava Observable. Both public methods
 * defer to doSyncPrint, which scales the bitmap, rotates it by the feed direction, builds the
 * commands and writes them to connection slot 0 of DeviceConnFactoryManager. It then reads a
 * four-byte answer, and PrintCheckUtils uses it to choose between the OnSucceed and OnFailed
 * methods of the TaskCallback passed in. The callback emits "OK" or an error and completes the
 * stream. The one instance comes from a holder class, so every caller shares its taskCallback and
 * currentCount fields.
 */
package com.talratra.print.label.utils.blueprint.g;

import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bralalix.library.other.DeviceConnFactoryManager;
import com.printer.command.EscCommand;
import com.printer.command.LabelCommand;
import com.talratra.print.label.enum1.PaperType;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.PrintCheckUtils;
import com.talratra.print.label.utils.SizeImageUtils;
import com.talratra.print.label.utils.blueconnect.b11.B11IConnect;
import com.talratra.print.label.utils.blueconnect.b11.LPAPIAdapter;
import com.talratra.print.label.utils.blueconnect.p50.P50Connect;
import com.talratra.print.label.utils.blueprint.IBluePrint;

import io.reactivex.Observable;

import io.reactivex.functions.Action;

import app.packet.PacketBytes;

import java.util.Vector;

import net.posprinter.posprinterface.TaskCallback;

import org.greenrobot.eventbus.EventBus;

public class BralaLix implements IBluePrint {

    private BralaLix() {
    }

    public static BralaLix getInstance() {
        return BralaLix.InnerClass.instance;
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is built once
     * without explicit locking.
     */
    static class InnerClass {
        private static BralaLix instance = new BralaLix();
    }


    /**
     * currentCount is set when this method is called, not when the Observable is subscribed.
     * Success comes from doSyncPrint calling OnSucceed once the printer answers that it printed,
     * on the subscribing thread.
     */
    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData updateData, int offsetX, int offsetY, int count, int density, int gap) {
        //打印张数
        currentCount = count;
        // Nothing runs until subscription. doSyncPrint then runs on the subscribing thread,
        // including the write and the read of the printer's answer.
        return Observable.create(emitter -> {
            try {
                // The callback is also stored in the taskCallback field, so a second print started
                // before the first answers replaces that stored reference. Each callback still
                // captures its own emitter.
                doSyncPrint(filePath, updateData, offsetX, offsetY, count, density, false, gap, taskCallback = new TaskCallback() {
                    @Override
                    public void OnSucceed() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            taskCallback = null;
                            // Completing right after onNext ends the stream, so a later call into
                            // this callback finds the emitter disposed and does nothing.
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (!emitter.isDisposed()) {
                            Throwable throwable = new Throwable(Utils.getApp().getResources().getString(R.string.print_fail));
                            emitter.onError(throwable);
                            taskCallback = null;
                            // After onError the emitter is already terminated, so this onComplete
                            // has no effect.
                            emitter.onComplete();
                        }
                    }
                });
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    // Any exception from loading, scaling, rotating or sending turns into an error
                    // that keeps only the exception's toString text.
                    Throwable throwable = new Throwable(e.toString());
                    emitter.onError(throwable);
                    taskCallback = null;
                    emitter.onComplete();
                }
            }
        });

    }

    /**
     * Prints one label, because count 0 is raised to 1 in doSyncPrint. Once the printer answers
     * that it printed, it posts PacketBytes(true) on EventBus.
     */
    @Override
    public Observable<String> doPrintSeriverNumberObservable(String filePath, AllPrintData updateData, int offsetX, int offsetY, int count, int density, int gap) {
        LPAPIAdapter adapter = B11IConnect.getInstance().adapter;
        Observable observable = Observable.create(emitter -> {
            try {
                doSyncPrint(filePath, updateData, offsetX, offsetY, 0, density, true, gap, taskCallback = new TaskCallback() {
                    @Override
                    public void OnSucceed() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            taskCallback = null;
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (!emitter.isDisposed()) {
                            Throwable throwable = new Throwable(Utils.getApp().getResources().getString(R.string.print_fail));
                            emitter.onError(throwable);
                            taskCallback = null;
                            emitter.onComplete();
                        }
                    }
                });
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    Throwable throwable = new Throwable(e.toString());
                    emitter.onError(throwable);
                    taskCallback = null;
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
     * Blocks until the printer answers. filePath must decode to a bitmap and updateData must have
     * cable-label settings, or an exception reaches the caller's catch block.
     */
    private void doSyncPrint(String filePath, AllPrintData updateData, int offsetX, int offsetY, int count, int
            density, boolean isSeriverOne, int gap, TaskCallback taskCallback) {
        //真正打印代码
        Bitmap bitmap = BitMapFileUtils.getBitmap(filePath);
        // Example: a print width of 40 gives a target of 320 for compressScale.
        float printWidth = updateData.getPrintWidth() * 8;
        int paperType = updateData.getPaperType();
        Bitmap newBitmap = SizeImageUtils.compressScale(bitmap, printWidth);

        // The pivot is the centre of the scaled bitmap, taken before any rotation.
        float px = newBitmap.getWidth() / 2.f;
        float py = newBitmap.getHeight() / 2.f;
        // Feed direction 1, 2 or 3 rotates the bitmap by 90, 180 or 270 degrees. Direction 0 or
        // any other value leaves it as is. A 90 or 270 rotation swaps width and height, so sizes
        // are read only after this switch.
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

        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();

        String logMessage = "updateData getPrintWidth= =" + updateData.getPrintWidth() + "getPrintHeight" + updateData.getPrintHeight();


        LabelCommand labelCommand = new LabelCommand();
        labelCommand.addTear(EscCommand.ENABLE.ON);
        // The label size comes from updateData, not from the bitmap's dimensions.
        labelCommand.addSize(updateData.getPrintWidth(), updateData.getPrintHeight()); // 设置标签尺寸
        // Paper type 0 sends the caller's gap and type 2 sends a gap of 0. Any other type sends no
        // gap command.
        if (updateData.getPaperType() == 0) {
            labelCommand.addGap(gap);
        } else if (updateData.getPaperType() == 2) {
            labelCommand.addGap(0);
        }
        labelCommand.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向

        // The four-byte answer read after sending depends on the printer replying, which this
        // setting turns on.
        labelCommand.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);// 设置开启应答
        labelCommand.addReference(0, 0);
        // Clearing the buffer before drawing keeps an earlier image out of this label.
        labelCommand.addCls();
        // The bitmap is placed at the caller's offsets, using its width after rotation.
        labelCommand.addBitmap(offsetX, offsetY, LabelCommand.BITMAP_MODE.OVERWRITE, newBitmap.getWidth(), newBitmap);
        // Example: a count of 0 or -2 becomes 1, while 5 stays 5. So the serial-number path, which
        // passes 0, prints one copy.
        count = count <= 0 ? 1 : count;
        labelCommand.addPrint(count, 1); // 设置打印数量
        // The sound and cash-drawer commands come after the print command in the same byte stream.
        labelCommand.addSound(2, 100);
        labelCommand.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The commands are collected in the order they were added.
        Vector<Byte> bytes = labelCommand.getCommand();

        // Only a non-null slot 0 gets the bytes; the printer's answer then picks OnSucceed or
        // OnFailed. With no printer this logs and runs OnFailed.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null) {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].sendDataImmediately(bytes);
            byte[] answer = new byte[4];
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].readDataImmediately(answer);
            // isPrintSuccess returns 0 only for an answer it treats as a successful print.
            if (PrintCheckUtils.isPrintSuccess(answer) == 0) {
                // The EventBus post comes once the printer has answered and before OnSucceed, so
                // PacketBytes subscribers see it before the Observable emits "OK".
                if (isSeriverOne) {
                    EventBus.getDefault().post(new PacketBytes(true));
                }
                taskCallback.OnSucceed();
            } else {
                taskCallback.OnFailed();
            }
        } else {
            Log.d("BralaLix", "sendLabel: 打印机为空");
            taskCallback.OnFailed();
        }
    }

    /**
     * Set whenever a print starts and cleared once its outcome has been emitted. The callback
     * passed to doSyncPrint is the one invoked, not this field.
     */
    private TaskCallback taskCallback;

}
