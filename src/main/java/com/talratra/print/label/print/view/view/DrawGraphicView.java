/*
 * Shows an image item loaded by Glide from the model's URL into an ImageView sized to the zoomed
 * model box. On the main thread the load is asynchronous with full disk caching; on any other
 * thread loadBitmapSync blocks until the bitmap arrives. addToParent then stretches the image to
 * the box, calls setScaleHeightWidth(true), hides the height handle, and sets rotation, size and
 * handles.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public class DrawGraphicView extends PrintItemView<DrawGraphicPrintData> {

    /**
     * Created in addToParent; getChangeSizeView returns null before then.
     */
    ImageView imageView;

    public DrawGraphicView(Context context, @NonNull DrawGraphicPrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        this.setZoom(zoom);
        this.setPadding(0, 0, 0, 0);
        this.setZ(897);
    }

    private void updateRotation() {
        switch (baseData.getRotate()) {
            case 1:
                applyRotation(90);
                break;
            case 2:
                applyRotation(180);
                break;
            case 3:
                applyRotation(270);
                break;
            default:
                applyRotation(0);
                break;
        }
    }

    /**
     * 同步加载图片（非主线程时使用）
     */
    private void loadBitmapSync() {
        // Requests a bitmap at the zoomed content size and waits on the future, blocking the
        // calling thread. If loading fails or the wait is interrupted, the stack trace is printed
        // and the image view keeps whatever it showed.
        Future<Bitmap> future = Glide.with(getContext())
                .asBitmap()
                .load(baseData.getUrl())
                .submit(getContentWidth(), getContentHeight());
        Bitmap mBitmap = null;
        try {
            mBitmap = future.get();
            imageView.setImageBitmap(mBitmap);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void addToParent(ViewGroup layout) {
        layout.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setX(getViewX());
        this.setY(getViewY());

        // The image view gets the zoomed content size, while this container wraps it.
        FrameLayout.LayoutParams textlp = new FrameLayout.LayoutParams(this.getContentWidth(), this.getContentHeight());
        this.imageView = new ImageView(this.getContext());


        this.getRealContainer().addView(this.imageView, textlp);

        // FIT_XY stretches the bitmap to both dimensions, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        //设置可以呈现图片
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The asynchronous request uses the application context, caches all disk variants and
            // decodes at the content box size.
            Glide.with(Utils.getApp().getApplicationContext())
                    .load(baseData.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(this.getContentWidth(), this.getContentHeight())
                    .into(imageView);
        } else {
            loadBitmapSync();
        }
        // Runs right after the load starts; it does not wait for the image.
        this.onLayoutReady();

        this.setHeightEqualsWidth(false);
        this.setScaleHeightWidth(true);
        this.setHeightHandleVisible(false);
        updateSelection(false);

        updateRotation();

        this.setNewHeight(this.getContentHeight());
        this.setNewWidth(this.getContentWidth());
        this.layoutHandles(this.getContentWidth(), this.getContentHeight());
    }


    @Override
    public void applyWidth(int width) {
        // Model width = pixels / zoom, rounded: 120 px at zoom 0.8 stores 150.
        this.baseData.setWidth(Math.round(width / this.getZoom()));
    }

    @Override
    public void applyHeight(int height) {
        this.baseData.setHeight(Math.round(height / this.getZoom()));
    }

    @Override
    protected View getChangeSizeView() {
        return imageView;
    }

    @Override
    public void onItemDoubleTap() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public int getContentHeight() {
        // Model height times zoom, rounded to whole pixels.
        return Math.round(baseData.getHeight() * (getZoom()));
    }

    @Override
    public int getContentWidth() {
        return Math.round(baseData.getWidth() * (getZoom()));
    }

    public DrawGraphicPrintData getData() {
        return baseData;
    }

    public void setData(DrawGraphicPrintData data) {
        this.baseData = data;
    }
}
