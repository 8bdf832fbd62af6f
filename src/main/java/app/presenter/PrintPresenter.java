/*
 * Turns a LabelPageView into an image file and sends it to the printer object from
 * IBluePrintFactory, reporting loading and errors to a FeedbackView. Each of the three print
 * methods starts with an export step that renders the view to a bitmap, saves it as a PNG in the
 * app's external "image" directory and compresses it, then flatMaps the resulting path into a
 * printer observable. printNumbered first writes the reference number into the serial text,
 * barcode and QR children, which the static find helpers collect. Every print method shows loading
 * on subscribe and hides it on error.
 */
package app.presenter;

import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.print.view.view.BarPrintView;
import com.talratra.print.label.print.view.view.SerialQrLabelView;
import com.talratra.print.label.print.view.view.SerialTextLabelView;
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

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.FeedbackView;
import app.label.page.LabelPageView;

import top.zibin.luban.Luban;

public class PrintPresenter extends BasePresenter<FeedbackView> {


    public PrintPresenter(@Nullable FeedbackView view) {
        super(view);
    }


    /**
     * 把视图转化为位图，用来打印
     *
     * @param view
     * @return
     */
    private Observable<String> exportViewImage(final LabelPageView view) {
        // The render, save and emit steps run inside subscribe on an io thread. In RxJava 2's
        // create, onError disposes the emitter, so after a failure the isDisposed check in finally
        // skips onComplete. A subscriber that has already disposed skips rendering altogether.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // This line sits outside the try, so if getExternalFilesDir returns null the next
                // line throws, and Observable.create passes that exception to the observer as an
                // error.
                File file = Utils.getApp().getApplicationContext().getExternalFilesDir("image");
                String path = file.getAbsoluteFile().getAbsolutePath();
                String filename = "luban" + SnowflakeIdUtils.getInstance().nextId() + ".png";
                try {
                    if (!emitter.isDisposed()) {
                        String filePath = BitMapFileUtils.savePhotoTo(ViewChangeBitmapUtils.viewConversionBitmap(view), path, filename);
                        emitter.onNext(filePath);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable(e));
                    }
                } finally {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String filePath) {
                List<File> list = new ArrayList<>();
                File file = new File(filePath);
                list.add(file);
                return RxLuBanUtils.getLubanRxFilePath(list);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Observable<String> exportWithNumber(final LabelPageView view, int loopCount, int copyCount, final int referenceNumber, int negative) {

        // Every serial text, barcode and QR view gets the reference number before rendering, so
        // the bitmap shows that number; views are changed here, on the caller's (main) thread.
        List<SerialTextLabelView> textViews = findTextViews(view);
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setNumberPrintText(referenceNumber);
        }

        List<BarPrintView> itemViews = findItemViews(view);
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setNumberPrintText(referenceNumber);
        }

        List<SerialQrLabelView> imageViews = findImageViews(view);
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setNumberPrintText(referenceNumber);
        }

        // Rendering, saving and compression all happen inside subscribe on io. IOException from
        // saving and InterruptedException from the sleep are declared here, and Observable.create
        // delivers any thrown exception to onError. Luban's get() compresses synchronously, and
        // index 0 is the result for the single input file. Results are observed on the main
        // thread.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws IOException, InterruptedException {

                File file = Utils.getApp().getApplicationContext().getExternalFilesDir("image");
                String path = file.getAbsoluteFile().getAbsolutePath();
                String filename = "luban" + SnowflakeIdUtils.getInstance().nextId() + ".png";
                String filePath = BitMapFileUtils.savePhotoTo(ViewChangeBitmapUtils.viewConversionBitmap(view), path, filename);

                List<File> list = new ArrayList<>();
                File file1 = new File(filePath);
                list.add(file1);
                File file2 = Luban.with(Utils.getApp().getApplicationContext()).load(list).get().get(0);
                String path2 = file2.getAbsolutePath();
                // Emission waits 10 ms after compression. If the subscriber has disposed by then,
                // onNext and onComplete are both skipped.
                Thread.sleep(10);
                if (!emitter.isDisposed()) {
                    emitter.onNext(path2);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }


    /**
     * 找到所有 BarPrintView 子视图
     *
     * @param view
     * @return
     */
    public static List<BarPrintView> findItemViews(LabelPageView view) {
        // Only direct children of the page are scanned, in child order, so a BarPrintView nested
        // inside another ViewGroup child is not found. A page with no children yields an empty
        // list, not null.
        List<BarPrintView> itemViewList = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof BarPrintView) {
                itemViewList.add((BarPrintView) childView);
            }
        }
        return itemViewList;
    }

    public static List<SerialTextLabelView> findTextViews(LabelPageView view) {
        // Uses the same direct-child scan as findItemViews, matching SerialTextLabelView.
        List<SerialTextLabelView> itemViewList = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof SerialTextLabelView) {
                itemViewList.add((SerialTextLabelView) childView);
            }
        }
        return itemViewList;
    }

    public static List<SerialQrLabelView> findImageViews(LabelPageView view) {
        // Uses the same direct-child scan, matching SerialQrLabelView.
        List<SerialQrLabelView> itemViewList = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof SerialQrLabelView) {
                itemViewList.add((SerialQrLabelView) childView);
            }
        }
        return itemViewList;
    }

    /**
     * 是否为空
     *
     * @param view
     * @return
     */
    public static boolean isViewEmpty(LabelPageView view) {
        // Returns true only when none of the three serial-capable types is a direct child. A page
        // whose children are all of other types still counts as empty. Each call walks the
        // children three times.
        return findTextViews(view).size() == 0 && findItemViews(view).size() == 0 && findImageViews(view).size() == 0;

    }

    /**
     * 保存视图的压缩图片
     *
     * @param view
     * @param rotation
     * @return
     */
    public Observable<String> saveViewImage(final LabelPageView view, int rotation) {
        // refreshExcelText runs immediately on the calling thread when saveViewImage is called,
        // before any subscription. The rotation is therefore applied even if the returned
        // observable is never subscribed.
        view.refreshExcelText(rotation);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // Looper.prepare throws if the thread already has a Looper, hence this check.
                    // The finally block calls quitSafely on whichever Looper the io thread holds,
                    // whether it was prepared here or earlier.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // The steps match exportWithNumber: render, save under a "luban" name built
                    // from SnowflakeIdUtils.nextId(), compress with Luban, then emit the
                    // compressed path after 10 ms. Unlike there, exceptions are caught and passed
                    // to onError directly unless the emitter is disposed.
                    File file = Utils.getApp().getApplicationContext().getExternalFilesDir("image");
                    String path = file.getAbsoluteFile().getAbsolutePath();
                    String filename = "luban" + SnowflakeIdUtils.getInstance().nextId() + ".png";


                    String filePath = BitMapFileUtils.savePhotoTo(ViewChangeBitmapUtils.viewConversionBitmap(view), path, filename);


                    List<File> list = new ArrayList<>();
                    File file1 = new File(filePath);
                    list.add(file1);

                    File file2 = Luban.with(Utils.getApp().getApplicationContext()).load(list).get().get(0);
                    String path2 = file2.getAbsolutePath();
                    Thread.sleep(10);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(path2);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                } finally {
                    if (Looper.myLooper() != null) {
                        Looper.myLooper().quitSafely();
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void printSerialNumber(final LabelPageView view, final int rotation, final int referenceNumer, final int count,
                                  final int negative, final int distance, final int spaceWidth) {

        // rotation reaches only refreshExcelText. The printer call receives the compressed path,
        // the page's update data, count, negative, a fixed 0, distance and spaceWidth. onNext and
        // onComplete are empty, so after showLoading only errors reach the view.
        saveViewImage(view, rotation)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) {
                        return IBluePrintFactory.creatIBluePrint()
                                .doPrintSeriverNumberObservable(path, view.getUpdateData(), count, negative, 0, distance, spaceWidth)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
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
                            getView().hideLoading();
                            getView().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 开始序列号打印
     *
     * @param view
     * @param loopCount
     * @param copyCount
     * @param referenceNumber
     * @param negative
     * @param distance
     */
    public void printNumbered(final LabelPageView view,
                              final int loopCount,
                              final int copyCount,
                              final int referenceNumber, final int negative,
                              int distance) {
        // The number stamping inside exportWithNumber happens here, when the chain is built and
        // before onSubscribe shows loading. The printer observable then receives loopCount,
        // copyCount, referenceNumber, negative and distance along with the path and update data.
        exportWithNumber(view, loopCount, copyCount, referenceNumber, negative)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) {
                        return IBluePrintFactory.creatIBluePrint()
                                .doPrintSeriverNumberObservable(s, view.getUpdateData(), loopCount, copyCount, referenceNumber, negative, distance)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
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
                            getView().hideLoading();
                            getView().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 打印并把打印图片的地址交给视图
     *
     * @param view
     * @param rotation
     * @param referenceNumber
     * @param negative
     * @param distance
     * @param spaceWidth
     */
    public void printView(final LabelPageView view,
                          final int rotation,
                          final int referenceNumber,
                          final int negative,
                          final int distance,
                          final int spaceWidth

    ) {

        // The view is rendered as it currently stands, with no number stamping and no
        // refreshExcelText. rotation, referenceNumber, negative, distance and spaceWidth go
        // straight to doPrintObservable. Unlike the serial paths, every string the printer emits
        // is forwarded to showNickname.
        exportViewImage(view)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) {
                        return IBluePrintFactory.creatIBluePrint()
                                .doPrintObservable(s, view.getUpdateData(), rotation, referenceNumber, negative, distance, spaceWidth)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached()) {
                            getView().showNickname(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
