/*
 * Prints a label image file on B11-family printers through the LabelPrinterApi and LPAPIAdapter
 * held by B11IConnect. doSyncPrint scales the bitmap to the label width, rotates it for the feed
 * direction, maps the paper type to a gap type, builds the option Bundle and calls printBitmap.
 * The two Observables register a one-shot callback on the shared adapter, run doSyncPrint, and
 * finish either from that callback or at once when printBitmap returns false. The serial-number
 * variant prints one copy and posts a PacketBytes event with the outcome.
 */
package com.talratra.print.label.utils.blueprint.b11;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.enum1.PaperType;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.SizeImageUtils;
import com.talratra.print.label.utils.SnowflakeIdUtils;
import com.talratra.print.label.utils.blueconnect.b11.B11IConnect;
import com.talratra.print.label.utils.blueconnect.b11.LPAPIAdapter;
import com.talratra.print.label.utils.blueprint.IBluePrint;

import io.reactivex.Observable;

import app.packet.PacketBytes;

import org.greenrobot.eventbus.EventBus;

import labelprinter.LabelPrinterApi;

public class B11Print implements IBluePrint {
    //打印质量
    private int printQuality = -1;
    //打印浓度
    private int printDensity = -1;
    //打印速度
    private int printSpeed = -1;
    //间隙类型
    private int gapType = -1;
    /**
     * volatile for the double-checked locking in getInstance, which builds at most one instance.
     */
    private static volatile B11Print instance;

    private B11Print() {

    }

    public static B11Print getInstance() {
        if (null == instance) {
            synchronized (B11Print.class) {
                if (null == instance) {
                    instance = new B11Print();
                }
            }
        }
        return instance;
    }
    /*
     * @param  printDir
     * 打印方向
     */
    private Bundle getPrintParam(int count, int gapType, int printDir, int density) {
        // Options are added only when they differ from their neutral value: density above 1 is
        // sent as density + 6 (3 becomes 9), speed only above 0, gap type from 0, direction when
        // non-zero, copies above 1; otherwise the key is left out.
        Bundle data = new Bundle();

        if (density > 1) {
            data.putInt("PRINT_DENSITY", density + 6);
        }
        //速度
        if (printSpeed > 0) {
            data.putInt("PRINT_SPEED", printSpeed);
        }
        //间隙类型
        if (gapType >= 0) {
            data.putInt("GAP_TYPE", gapType);
        }
        //方向
        if (printDir != 0) {
            data.putInt("PRINT_DIRECTION", printDir);
        }
        if (count > 1) {
            data.putInt("PRINT_COPIES", count);
        }
        return data;
    }



    /**
     * Returns printBitmap's own result; it does not wait for the printer's callback, which the
     * Observables handle.
     */
    private boolean doSyncPrint(String filePath, AllPrintData allPrintData,int width,int height, int count,int density) {
        LabelPrinterApi cPclLabelApi = B11IConnect.getInstance().api;
        Bitmap bitmap = BitMapFileUtils.getBitmap(filePath);
        // With a 40 mm print width this asks compressScale for 320 pixels.
        float newWidth = allPrintData.getPrintWidth() * 8;//mm换算成像素点

        int paperType = allPrintData.getPaperType();
        Bitmap newBitmap = SizeImageUtils.compressScale(bitmap, newWidth);
        // 旋转画布
        float px = (float) newBitmap.getWidth() / 2;
        float py = (float) newBitmap.getHeight() / 2;
        switch (allPrintData.getFeedDirect()) {
            case 0:
                break;
            case 1:
                newBitmap = ImageUtils.rotate(newBitmap, 90, px, py);
                break;
            case 2:
                newBitmap = ImageUtils.rotate(newBitmap, 180, px, py);
                break;
            case 3:
                newBitmap =ImageUtils.rotate(newBitmap, 270, px, py);
                break;
        }
        int cutDirect=allPrintData.getCableLabels().getDirect();
        boolean isCut=allPrintData.getCableLabels().isOn();
        int cutLength=allPrintData.getCableLabels().getLength();

        int newPaperType = PaperType.PrintDevicePagerType.getPrintDevicePagerType(paperType);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("newBitmap.width=").append(newBitmap.getWidth()).append("-height=").append(newBitmap.getHeight());
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("newBitmap--x=").append(width).append("____y=").append(height).append("____paperType").append(paperType).append("____newPaperType").append(newPaperType).append("____count=").append(count).append("____density").append(density);

        // Overwrites the shared gapType field on every call: paper type 0 gives 2, 1 and 3 give 3,
        // 2 gives 0, anything else 1; the value is then passed explicitly to getPrintParam.
        switch (allPrintData.getPaperType()) {
            case 0:
                gapType = 2;
                break;
            case 1:
                gapType = 3;
                break;
            case 2:
                gapType = 0;
                break;
            case 3:
                gapType = 3;
                break;
            default:
                gapType = 1;
                break;


        }
        // Direction 0 keeps PRINT_DIRECTION out of the Bundle, since any rotation was already
        // applied to the bitmap.
        Bundle printLabelBundle = getPrintParam( count, gapType, 0, density);

        // A PNG copy of the final bitmap is written under the app's external image folder with a
        // new Snowflake id in its name; an exception from the save is only printed and printing
        // still goes ahead.
        String pictureFolderPath = Utils.getApp().getApplicationContext().getExternalFilesDir("image").getAbsoluteFile().getAbsolutePath();
        String fileName = "b11print" + SnowflakeIdUtils.getInstance().nextId() + ".png";
        try {
            BitMapFileUtils.savePhotoTo(newBitmap, pictureFolderPath, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isPrintSuccess = cPclLabelApi.printBitmap(newBitmap, printLabelBundle);
        return isPrintSuccess;

    }

    @Override
    public Observable<String> doPrintObservable(String filePath, AllPrintData allPrintData,int width,int height, int count, int density, int extra) {
        // Every print shares this one adapter and its single callback slot, so starting a new
        // print replaces the callback of one still waiting.
        LPAPIAdapter lpapiAdapter = B11IConnect.getInstance().adapter;
        return Observable.create(emitter -> {
            try {
                // Registered before printing so a result reported during printBitmap is not
                // missed; each path that ends the stream sets it back to null.
                lpapiAdapter.setOnPrintCallBack(new LPAPIAdapter.OnPrintCallBack() {

                    @Override
                    public void onPrintFail() {
                        if (!emitter.isDisposed()) {
                            // onError disposes the emitter in RxJava 2, so the onComplete after it
                            // has no effect.
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.print_fail)));
                            lpapiAdapter.setOnPrintCallBack(null);
                            emitter.onComplete();
                        }

                    }

                    @Override
                    public void onPrintSuccess() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            lpapiAdapter.setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }
                });
                // count becomes PRINT_COPIES; a true return leaves the stream open until
                // onPrintSuccess or onPrintFail arrives, while false ends it with "not connected".
                boolean isScuess = doSyncPrint(filePath, allPrintData, width, height,  count, density);
                if (!isScuess) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable("not connected"));
                        lpapiAdapter.setOnPrintCallBack(null);
                        emitter.onComplete();
                    }
                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    lpapiAdapter.setOnPrintCallBack(null);
                    emitter.onComplete();
                }

            }

        });

    }

    @Override
    public Observable<String> doPrintSeriverNumberObservable(String filePath, AllPrintData allPrintData,int width,int height, int  unused, int density, int extra) {
        // Prints exactly one copy per call, and the outcome is also broadcast on EventBus as a
        // PacketBytes.
        LPAPIAdapter lpapiAdapter = B11IConnect.getInstance().adapter;
        return Observable.create(emitter -> {
            try {
                lpapiAdapter.setOnPrintCallBack(new LPAPIAdapter.OnPrintCallBack() {

                    @Override
                    public void onPrintFail() {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(Utils.getApp().getResources().getString(R.string.print_fail)));
                            lpapiAdapter.setOnPrintCallBack(null);
                            emitter.onComplete();
                        }

                    }

                    @Override
                    public void onPrintSuccess() {
                        // Posted before the disposed check, so success is broadcast even when no
                        // subscriber is left.
                        EventBus.getDefault().post(new PacketBytes(true));
                        if (!emitter.isDisposed()) {
                            emitter.onNext("OK");
                            lpapiAdapter.setOnPrintCallBack(null);
                            emitter.onComplete();
                        }
                    }
                });
                // Copies fixed at 1; density goes through the same +6 mapping in getPrintParam.
                boolean isScuess = doSyncPrint(filePath, allPrintData, width,height, 1, density);
                if (!isScuess) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable("not connected"));
                        lpapiAdapter.setOnPrintCallBack(null);
                        emitter.onComplete();
                    }
                    // This EventBus post reflects only printBitmap's return value. It is sent even
                    // after the subscriber has disposed; the success post waits for the printer's
                    // own callback.
                    EventBus.getDefault().post(new PacketBytes(false));
                }
            } catch (Exception e) {
                // An exception ends the stream with its text but posts no PacketBytes, unlike a
                // false return from printBitmap.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    lpapiAdapter.setOnPrintCallBack(null);
                    emitter.onComplete();
                }

            }

        });

    }
}
