/*
 * Renders a label layout into a PNG file, compresses it with Luban and sends the file path to the
 * printer object obtained from IBluePrintFactory, with results and errors reported to the attached
 * view. print picks one of two routes: a plain route for layouts without serial-number views, and
 * a serial route that first writes a number into every serial view. A third route, realPrintExcel,
 * first loads one spreadsheet row into the layout with updateExcelView. On each route, views are
 * changed on the calling thread and later drawn on an io thread, and each printer call is
 * flatMapped from the emitted file path. Every subscriber shows loading when it subscribes and
 * dismisses it with a toast on error, but only while the view is still attached.
 */
package com.talratra.print.label.mvp.presenter;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.mvp.IPrint;
import com.talratra.print.label.print.view.group.PrintLayoutViewGroup;
import com.talratra.print.label.print.view.view.SerialBarPrintView;
import com.talratra.print.label.print.view.view.SerialLabelPrintView;
import com.talratra.print.label.print.view.view.SerialQRPrintView;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.RxLuBanUtils;
import com.talratra.print.label.utils.SnowflakeIdUtils;
import com.talratra.print.label.utils.ViewChangeBitmapUtils;
import com.talratra.print.label.utils.blueprint.IBluePrintFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Holds no fields of its own; each print call builds and subscribes a fresh Rx chain.
 */
public class PrintPresenter extends BasePresenter<IPrint.View> implements IPrint.Presenter {

    public PrintPresenter(IPrint.View view) {
        super(view);
    }

    /**
     * The route depends on the copy count and the layout's children. A printNum of 1 always takes
     * the plain route, even if serial views exist. With more copies, a layout with no serial views
     * takes the plain route with printNum passed through. A layout that has serial views goes to
     * the serial route with 0 as the number. Example: printNum 5 with one SerialQRPrintView calls
     * realPrintSeriverNumber(..., 0, ...), so the QR view is set to 0 and 0 is also handed to the
     * printer.
     */
    @Override
    public void print(PrintLayoutViewGroup printLayoutViewGroup, int density, int speed, int printNum, int fenduan, int jianxispace) {

        if (printNum == 1) {
            realSimplePrint(printLayoutViewGroup, density, speed, printNum, fenduan, jianxispace);

            return;
        }

        if (isNotHaveSerialView(printLayoutViewGroup)) {
            realSimplePrint(printLayoutViewGroup, density, speed, printNum, fenduan, jianxispace);
        } else {
            realPrintSeriverNumber(printLayoutViewGroup, density, speed, 0, fenduan, jianxispace);
        }
    }


    /**
     * Runs three full scans of direct children only, so a serial view nested inside a child
     * ViewGroup is not counted. Returns true only when all three lists are empty.
     */
    public static boolean isNotHaveSerialView(PrintLayoutViewGroup printLayoutViewGroup) {
        return getSerialLabelPrintView(printLayoutViewGroup).size() == 0 &&
                getSerialBarPrintView(printLayoutViewGroup).size() == 0 &&
                getSerialQRPrintView(printLayoutViewGroup).size() == 0;
    }

    /**
     * 搜索有流水号的类
     */
    public static List<SerialLabelPrintView> getSerialLabelPrintView(PrintLayoutViewGroup printLayoutViewGroup) {
        // Returns a new list in child-index order, empty rather than null when the group has no
        // such child. The QR and barcode scans below follow the same pattern.
        List<SerialLabelPrintView> serialLabelPrintViewList = new ArrayList<>();

        for (int i = 0; i < printLayoutViewGroup.getChildCount(); i++) {
            View view = printLayoutViewGroup.getChildAt(i);
            if (view instanceof SerialLabelPrintView) {
                serialLabelPrintViewList.add((SerialLabelPrintView) view);
            }
        }

        return serialLabelPrintViewList;
    }

    /**
     * 搜索有流水号的类
     */
    public static List<SerialQRPrintView> getSerialQRPrintView(PrintLayoutViewGroup printLayoutViewGroup) {

        List<SerialQRPrintView> serialQRPrintViewList = new ArrayList<>();

        for (int i = 0; i < printLayoutViewGroup.getChildCount(); i++) {
            View view = printLayoutViewGroup.getChildAt(i);
            if (view instanceof SerialQRPrintView) {
                serialQRPrintViewList.add((SerialQRPrintView) view);
            }
        }
        return serialQRPrintViewList;
    }

    /**
     * 获取流水号的条形码
     */
    public static List<SerialBarPrintView> getSerialBarPrintView(PrintLayoutViewGroup printLayoutViewGroup) {


        List<SerialBarPrintView> serialBarPrintViewList = new ArrayList<>();

        for (int i = 0; i < printLayoutViewGroup.getChildCount(); i++) {

            View view = printLayoutViewGroup.getChildAt(i);
            if (view instanceof SerialBarPrintView) {
                serialBarPrintViewList.add((SerialBarPrintView) view);
            }
        }

        return serialBarPrintViewList;
    }

    /**
     * 将当前布局转为图片后打印
     */
    public void realSimplePrint(PrintLayoutViewGroup printLayoutViewGroup, int density, int speed, int printNum, int fenduan, int jianxispace) {
        // Capturing and saving run on an io thread. The compressed file path then becomes the
        // input of the printer call, and each string the printer observable emits reaches onNext
        // on the main thread.
        getLittlePrintBitmapFrom(printLayoutViewGroup)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String filePath) throws Exception {

                        // The printer object is taken from the factory for each emitted path, and
                        // getUpdateData is read at that moment on the io thread, after the
                        // capture.
                        return IBluePrintFactory.creatIBluePrint().doPrintObservable(filePath, printLayoutViewGroup.getUpdateData(), density, speed, printNum, fenduan, jianxispace).subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every callback is guarded this way: if the view has been detached by the
                        // time the chain reports, the event is dropped without effect.
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached()) {
                            // Of the three print routes, only this one passes the printer's result
                            // string to onPrintSuccess; the other two have empty onNext bodies.
                            getView().onPrintSuccess(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                            // getMessage() can be null, for example for an exception created
                            // without a message, and showToast receives it unchanged.
                            getView().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 使用 doPrintSeriverNumberObservable 打印带流水号的布局
     */
    public void realPrintSeriverNumber(PrintLayoutViewGroup printLayoutViewGroup, int density, int speed, int printNum, int fenduan, int jianxispace) {
        // The numbers are written into the serial views during this call, before subscription, so
        // this method touches the layout on the calling thread. The drawing happens later on an io
        // thread.
        getPrintSeriverNumberBitmapFrom(printLayoutViewGroup, density, speed, printNum, fenduan)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String filePath) throws Exception {

                        // Unlike the plain route, this uses doPrintSeriverNumberObservable and
                        // hands it the same printNum that was written into the views.
                        return IBluePrintFactory.creatIBluePrint()
                                .doPrintSeriverNumberObservable(filePath,
                                        printLayoutViewGroup.getUpdateData(),
                                        density,
                                        speed,
                                        printNum,
                                        fenduan,
                                        jianxispace)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                            getView().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 使用 doPrintSeriverNumberObservable 打印表格中指定的一条数据
     */
    public void realPrintExcel(PrintLayoutViewGroup printLayoutViewGroup, int entity, int printNum, int density, int speed, int fenduan, int jianxispace) {
        // entity selects which row updateExcelView loads into the layout. That happens
        // synchronously inside getPrintExcelBitmapFrom before anything is subscribed.
        getPrintExcelBitmapFrom(printLayoutViewGroup, entity)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String filePath) throws Exception {

                        // On this route the printer's count argument is fixed at 0, the same value
                        // print uses for layouts with serial views.
                        return IBluePrintFactory.creatIBluePrint()
                                .doPrintSeriverNumberObservable(filePath,
                                        printLayoutViewGroup.getUpdateData(),
                                        density,
                                        speed,
                                        0,
                                        fenduan,
                                        jianxispace)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                            getView().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * RxJava2 实现将view保存为Bitmap（View转Bitmap），返回（Bitmap保存为文件后）的路径
     */
    public Observable<String> getPrintExcelBitmapFrom(PrintLayoutViewGroup printLayoutViewGroup, int entity) {

        // Runs at call time on the caller's thread, so the chosen row is already in the layout
        // when the io thread draws it.
        printLayoutViewGroup.updateExcelView(entity);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {

                    // Gives the io worker thread a Looper if it has none, for any code in the
                    // capture that needs one. The finally block quits whichever Looper the thread
                    // has.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    //view转换为图片并保存为文件
                    String filePath = BitMapFileUtils.savePhotoTo(ViewChangeBitmapUtils.viewConversionBitmap(printLayoutViewGroup),
                            Utils.getApp().getApplicationContext().getExternalFilesDir("image").getAbsoluteFile().getAbsolutePath(),
                            "luban" + SnowflakeIdUtils.getInstance().nextId() + ".png");

                    List<File> files = new ArrayList<>();
                    files.add(new File(filePath));

                    // Luban compresses synchronously here through get(). Index 0 is taken because
                    // exactly one file was loaded. Any failure, including a null external files
                    // directory, lands in the catch and becomes onError.
                    String bigPicPath = Luban.with(Utils.getApp().getApplicationContext())
                            .load(files)
                            .get().get(0).getAbsolutePath();

                    Thread.sleep(10);

                    if (!emitter.isDisposed()) {
                        emitter.onNext(bigPicPath);
                        emitter.onComplete();
                    }

                } catch (Exception e) {
                    Log.e("Print", "打印失败:" + e.toString());


                    // Checked so that no error is delivered after the subscriber has disposed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }

                } finally {

                    if (Looper.myLooper() != null) {
                        Looper.myLooper().quitSafely();
                    }
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * RxJava2 实现将view保存为Bitmap（View转Bitmap），返回（Bitmap保存为文件后）的路径
     */
    private Observable<String> getPrintSeriverNumberBitmapFrom(PrintLayoutViewGroup printLayoutViewGroup, int density, int speed, int printNum, int fenduan) {
        // Every serial label, barcode and QR view gets the same number, and this happens
        // on the caller's thread before the bitmap is taken so the image shows it.
        List<SerialLabelPrintView> serialLabelPrintViewList = getSerialLabelPrintView(printLayoutViewGroup);
        //流水号重新排序
        Log.e("测试代码", "测试代码seriverNumber=" + printNum);

        for (int i = 0; i < serialLabelPrintViewList.size(); i++) {
            serialLabelPrintViewList.get(i).setNumberPrintText(printNum);
        }

        List<SerialBarPrintView> serialBarPrintViewList = getSerialBarPrintView(printLayoutViewGroup);

        for (int i = 0; i < serialBarPrintViewList.size(); i++) {
            serialBarPrintViewList.get(i).setNumberPrintText(printNum);
        }

        List<SerialQRPrintView> serialQRPrintViewList = getSerialQRPrintView(printLayoutViewGroup);

        for (int i = 0; i < serialQRPrintViewList.size(); i++) {
            serialQRPrintViewList.get(i).setNumberPrintText(printNum);
        }

        // There is no try/catch in this builder. An exception thrown inside subscribe, such as
        // from a null external files directory or a failed compression, is routed to onError by
        // Observable.create and ends up as a toast.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                //生成图片
                String filePath = BitMapFileUtils.savePhotoTo(ViewChangeBitmapUtils.viewConversionBitmap(printLayoutViewGroup),
                        Utils.getApp().getApplicationContext().getExternalFilesDir("image").getAbsoluteFile().getAbsolutePath(),
                        "luban" + SnowflakeIdUtils.getInstance().nextId() + ".png");

                List<File> files = new ArrayList<>();
                files.add(new File(filePath));

                // Same synchronous single-file compression as the spreadsheet route; the
                // compressed path, not the raw PNG, is what gets printed.
                String bigPicPath = Luban.with(Utils.getApp().getApplicationContext())
                        .load(files)
                        .get().get(0).getAbsolutePath();

                Thread.sleep(10);

                if (!emitter.isDisposed()) {
                    emitter.onNext(bigPicPath);
                    emitter.onComplete();
                }


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * RxJava2 实现将view保存为Bitmap（View转Bitmap），返回（Bitmap保存为文件后）的路径
     */
    private Observable<String> getLittlePrintBitmapFrom(PrintLayoutViewGroup printLayoutViewGroup) {

        // Unlike the other two builders, this one first emits the uncompressed PNG path and then
        // compresses it in a separate flatMap through RxLuBanUtils.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Both path parts are computed before the try. A failure here is therefore thrown
                // out of subscribe and reaches onError through Observable.create instead of the
                // catch below.
                String filePath = Utils.getApp().getApplicationContext().getExternalFilesDir("image").getAbsoluteFile().getAbsolutePath();
                String fileName = "luban" + SnowflakeIdUtils.getInstance().nextId() + ".png";

                try {

                    if (!emitter.isDisposed()) {
                        emitter.onNext(BitMapFileUtils.savePhotoTo(ViewChangeBitmapUtils.viewConversionBitmap(printLayoutViewGroup), filePath, fileName));
                    }

                } catch (Exception e) {

                    // The cause is wrapped in a new Throwable. For that constructor the message is
                    // the cause's toString(), so the toast shows the exception class and its
                    // message.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e));
                    }
                } finally {
                    // Runs on both outcomes. After onError the emitter reports itself disposed, so
                    // onComplete is sent only after a successful onNext.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String photoPath) throws Exception {
                        // RxLuBanUtils takes a list, so the PNG is wrapped in a one-element list;
                        // its observable supplies the compressed path that flows on to the
                        // printer.
                        List<File> files = new ArrayList<>();
                        files.add(new File(photoPath));

                        return RxLuBanUtils.getLubanRxFilePath(files);
                    }
                }).subscribeOn(Schedulers.io());

    }
}
