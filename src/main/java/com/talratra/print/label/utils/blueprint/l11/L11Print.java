/*
 * Prints a saved label image through an EscPrinter held by L11Connect and reports its boolean
 * result as an RxJava Observable. On subscription, doSyncPrint loads the bitmap, scales it,
 * rotates it by the feed direction, reads the cable-label settings and maps the paper type to a
 * device code. It checks whether the connected device name contains "_pro", then passes everything
 * to labelPrinter.printBitmap in one blocking call. The instance is a lazily created singleton
 * that refreshes its iPrinter field on every print.
 */
package com.talratra.print.label.utils.blueprint.l11;

import android.graphics.Bitmap;
import android.text.TextUtils;

import esc.EscPrinter;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.enum1.PaperType;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.SizeImageUtils;
import com.talratra.print.label.utils.blueconnect.l11.L11Connect;
import com.talratra.print.label.utils.blueprint.IBluePrint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.print.BlueConnectManager;

public class L11Print implements IBluePrint {
    /**
     * Reassigned from L11Connect on every print, so it follows the current connection rather than
     * the one present at construction.
     */
    EscPrinter iPrinter;

    private L11Print() {

    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile L11Print instance;

    public static L11Print getInstance() {
        if (instance == null) {
            synchronized (L11Print.class) {
                if (instance == null) {
                    instance = new L11Print();
                }
            }
        }
        return instance;
    }


    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData updateData, int x, int y, int count, int density, int gap) {

        Observable<String> observable = Observable.create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The whole print runs synchronously on the subscribing thread. An
                        // exception thrown here reaches the subscriber as onError through
                        // Observable.create.
                        boolean result = doSyncPrint(filePath, updateData, x, y, count, density);
                        if (!emitter.isDisposed()) {
                            if (result) {
                                // The success value here is "成功", not the "OK" that BralaLix and
                                // LuckPrint emit.
                                emitter.onNext("成功");
                                emitter.onComplete();
                            } else {
                                Throwable throwable = new Throwable(Utils.getApp().getResources().getString(R.string.print_fail));
                                emitter.onError(throwable);
                                // After onError the emitter is terminated, so this onComplete has
                                // no effect.
                                emitter.onComplete();
                            }
                        }
                    }
                });
        return observable;
    }

    @Override
    public Observable<String> doPrintSeriverNumberObservable(String filePath, AllPrintData updateData, int x, int y, int count, int density, int gap) {
        // Forces a count of 1 and posts no PacketBytes event, unlike the other two printers.
        return doPrintObservable(filePath, updateData, x, y, 1, density, gap);
    }

    /**
     * L11Connect must already hold a printer. The gap is not taken here and density is passed
     * straight through.
     */
    private boolean doSyncPrint(String filePath, AllPrintData updateData, int x, int y, int count, int density) {
        EscPrinter iPrinterEsc = L11Connect.getInstance().getiPrinterEsc();
        this.iPrinter = iPrinterEsc;
        Bitmap newBitmap = BitMapFileUtils.getBitmap(filePath);
        // Example: a print width of 40 gives a target of 320 for compressScale.
        float printWidth = updateData.getPrintWidth() * 8;
        int paperType = updateData.getPaperType();
        newBitmap = SizeImageUtils.compressScale(newBitmap, printWidth);

        float px = newBitmap.getWidth() / 2.f;
        float py = newBitmap.getHeight() / 2.f;
        // Directions 1, 2 and 3 rotate by 90, 180 and 270 degrees around the scaled bitmap's
        // centre. Any other value leaves it unrotated.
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
        // When cable labels are off, printBitmap receives a null direction rather than the stored
        // one.
        if (!cablePrintIsOn) {
            cablePrintDirect = null;
        }
        int cablePrintSize = updateData.getCableLabels().getLength();
        // Translates the app's paper type into the code that printBitmap expects.
        int newPaperType = PaperType.PrintDevicePagerType.getPrintDevicePagerType(paperType);

        String sizeMessage = "newBitmap.width=" + newBitmap.getWidth() + "-height=" + newBitmap.getHeight();

        String paramMessage = "newBitmap--x=" + x + "____y=" + y
                + "____paperType" + paperType + "____newPaperType"
                + newPaperType + "____count=" + count + "____density" + density;

        ConnectData connectData = BlueConnectManager.getInstance().getConnectData();
        boolean isPro = false;
        // A null connection or an empty name leaves isPro false. Example: the name "L11_PRO"
        // lowercases to "l11_pro", which contains "_pro", so isPro is true.
        if (connectData != null && !TextUtils.isEmpty(connectData.getName())) {
            isPro = connectData.getName().toLowerCase().contains("_pro");
        }

        // This call's boolean alone decides whether the Observable emits success or an error.
        return iPrinter.printHelper.labelPrinter.printBitmap(x, y, newBitmap, newPaperType, count, density, cablePrintDirect, cablePrintSize, isPro);

    }

}
