/*
 * Renders a label Template into a Bitmap for Glide. loadData gives the worker thread a Looper if
 * it has none. getBitMapData then builds a FrameLayout, has LabelPageView render the template's
 * print data and background into it, measures, lays out and draws that layout onto a bitmap, and
 * passes it to the callback. The frameLayout field links loading to cancel and cleanup, which
 * empty it and drop it. Any exception during loading is reported as a failed load.
 */
package com.talratra.print.label.utils.excelglide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.gson.Gson;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.print.AllPrintData;

import app.label.page.LabelPageView;

/**
 * 通过加载具体的图片资源,把需要的数据转换为Bitmap类型
 */
public class ExcelDataFetcher implements DataFetcher<Bitmap> {

    private FrameLayout frameLayout;

    private Template template;

    public ExcelDataFetcher(Template template) {
        this.template = template;
    }

    /**
     * 该方法是将layout转换成bitmap
     */
    public static Bitmap convertBitmapFromXML(View vv) {
        // UNSPECIFIED in both directions lets the view take its content size. An empty layout
        // measures 0, and createBitmap then throws; loadData reports that through onLoadFailed.
        vv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // layout must follow measure so that draw paints the children at their measured positions.
        vv.layout(0, 0, vv.getMeasuredWidth(), vv.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(vv.getMeasuredWidth(), vv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        vv.draw(c);

        return bitmap;

    }

    private void getBitMapData(DataFetcher.DataCallback<? super Bitmap> callback, Template template) {
        Context context = Utils.getApp().getApplicationContext();
        // A fresh layout is built for each load and kept in the field so cancel and cleanup can
        // release it.
        frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        new LabelPageView(context, template.getAllPrintData(), template.getBackground(), frameLayout, false, true).render();

        View view = frameLayout;

        Bitmap bitmap = convertBitmapFromXML(view);

        callback.onDataReady(bitmap);

        // Quits the Looper that loadData may have prepared; loadData's finally block does the same
        // again.
        if (Looper.myLooper() != null) {
            Looper.myLooper().quitSafely();
        }

    }

    /**
     * 取消加载时清空视图
     */
    @Override
    public void cancel() {
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout = null;
        }
    }

    /**
     * 清理时清空视图
     */
    @Override
    public void cleanup() {
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout = null;
        }
    }

    /**
     * Decodes Base64 content and parses it as AllPrintData JSON; null input and any decode or
     * parse failure all return null.
     */
    public AllPrintData getAllPrintData(String content) {
        if (content != null) {
            try {
                //数据进行base64解码
                String data = new String(Base64.decode(content, Base64.NO_WRAP));
                Gson gson = new Gson();
                return gson.fromJson(data, AllPrintData.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 加载资源时，调用此函数
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Bitmap> callback) {
        try {
            // Looper.prepare throws if the thread already has a Looper, so it runs only when there
            // is none.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            getBitMapData(callback, template);
        } catch (Exception e) {
            // Render or bitmap failures reach Glide as a failed load instead of propagating.
            callback.onLoadFailed(e);
        } finally {
            if (Looper.myLooper() != null) {
                Looper.myLooper().quitSafely();
            }
        }
    }

    @NonNull
    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

}
