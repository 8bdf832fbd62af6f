/*
 * Places an image element on a label canvas, with its on-screen size equal to the data's width and
 * height times the zoom factor. addViewOnParent attaches this view to a parent, positions it, puts
 * an ImageView in the base container and loads the data's URL with Glide. On the main thread the
 * load is asynchronous; on any other thread it blocks until the bitmap arrives. Resizing divides
 * pixel sizes by the zoom, so the data always holds unzoomed units. A double-click is posted on
 * EventBus, and convertBitmap2Jpg can save a bitmap as a JPEG in app-private storage.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * 有单独图片打印的view
 */
public class DrawGraphicPrintView extends BasePrintView<DrawGraphicPrintData> {

    /**
     * Created in addViewOnParent and returned by getChangeSizeView, so it is null until that
     * method has run.
     */
    ImageView imageView;

    /**
     * Z 897 is below the 898 and 899 used by the line and QR views, so where they share a parent
     * this image is drawn beneath them.
     */
    public DrawGraphicPrintView(Context context, DrawGraphicPrintData data, float zoom) {
        super(context);

        this.data = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        setZ(897);
    }

    /**
     * Same setup as the other constructor except that no Z elevation is set, so the view keeps the
     * default.
     */
    public DrawGraphicPrintView(Context context, DrawGraphicPrintData data, float zoom, Bitmap bitmap) {
        super(context);
        this.data = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
    }


    @Override
    public int produceViewWidth() {
        // Rounds to whole pixels: a data width of 200 at zoom 1.5 gives 300.
        return Math.round(data.getWidth() * getZoom());
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom());
    }

    @Override
    protected View getChangeSizeView() {
        return imageView;
    }

    public void addViewOnParent(ViewGroup image) {
        // The outer view wraps its content, so its size comes from the image view that is added
        // below at the zoomed size.
        image.addView(
                this,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        this.setX(produceViewX());
        this.setY(produceViewY());

        FrameLayout.LayoutParams faceViewLayoutParams =
                new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());

        // FIT_XY stretches the picture to fill the zoomed box exactly, without keeping its aspect
        // ratio.
        imageView = new ImageView(getContext());
        getRealContainer().addView(imageView, faceViewLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (Looper.getMainLooper() == Looper.myLooper()) {
            /**
             * 主线程中需要加载图片, 否则使用ui异常
             */
            Glide.with(Utils.getApp().getApplicationContext())
                    .load(data.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(produceViewWidth(), produceViewHeight())
                    .into(imageView);
        } else {

            // Off the main thread the load waits on this thread until Glide returns the bitmap.
            loadBitmapByAnsy();
        }


        /**
         * 必需且调用的方法
         */
        initBasePrintView();
        setHeightEqualsWidth(false);
        setScaleHeightWidth(true);
        showHeightButton(false);
        choose(false);
        // Rotation is applied after the base view has been set up.
        this.initRoutation();
        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());
        setBorderUiOnView(produceViewWidth(), produceViewHeight());
    }

    public DrawGraphicPrintData getData() {
        return data;
    }

    public void setData(DrawGraphicPrintData data) {
        this.data = data;
    }

    @Override
    public void onDoubleClick() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public void updateViewWidth(int width) {
        // Converts pixels back to data units: 300 px at zoom 1.5 stores 200.
        data.setWidth(Math.round(width / getZoom()));
    }

    /**
     * 更新view的高度
     *
     * @param height
     */
    @Override
    public void updateViewHeight(int height) {
        data.setHeight(Math.round(height / getZoom()));
    }

    /**
     * The copy is filled with white and the original is drawn over it, so transparent pixels
     * become white because JPEG has no alpha. It is then written at quality 100 to an app-private
     * file named name, which replaces any earlier file of that name. Errors are only printed, and
     * the caller gets no result.
     */
    public void convertBitmap2Jpg(Bitmap bmp, String name) {
        Bitmap newBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cas = new Canvas(newBitmap);
        cas.drawColor(Color.WHITE);
        cas.drawBitmap(bmp, 0, 0, null);
        FileOutputStream out = null;
        try {
            // Context.MODE_PRIVATE:该文件只能被当前程序读写
            out = getContext().openFileOutput(name, Context.MODE_PRIVATE);
            // The finally block closes the stream on every path, including when compress returns
            // false.
            if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void drawOnPrintForReady() {
    }

    /**
     * Maps rotate codes 0 to 3 to quarter turns, so 2 becomes 180 degrees. Any other value, for
     * example 5, falls back to 0 degrees.
     */
    private void initRoutation() {
        switch (data.getRotate()) {
            case 0: {
                startRotation(0);
                break;
            }
            case 1: {
                startRotation(90);
                break;
            }
            case 2: {
                startRotation(180);
                break;
            }
            case 3: {
                startRotation(270);
                break;
            }
            default:
                startRotation(0);
                break;
        }
    }

    private void loadBitmapByAnsy() {
        // Requests a bitmap decoded at the zoomed box size. On failure or interruption the stack
        // trace is printed and the image view stays empty.
        FutureTarget<Bitmap> submit = Glide.with(getContext())
                .asBitmap()
                .load(data.getUrl())
                .submit(produceViewWidth(), produceViewHeight());
        try {
            Bitmap bitmap = submit.get();
            imageView.setImageBitmap(bitmap);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
