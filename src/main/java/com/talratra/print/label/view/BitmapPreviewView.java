/*
 * Keeps a source string and a cached bitmap made from it by BarcodeEncoder.encodeBitmap, and
 * paints that bitmap stretched to fill the view. setSource and reload both rebuild the cache
 * through renderBitmap and then invalidate, while onDraw rescales the cache to the current view
 * size on every draw. The constructor does not render, so nothing appears until setSource or
 * reload has run.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import barcode2.BarcodeEncoder;

public class BitmapPreviewView extends View {

    private String source = "";

    private Bitmap cachedBitmap;

    private Paint paint;

    private int defaultWidth = 0;
    private int defaultHeight = 0;

    public BitmapPreviewView(Context context, String data, int width, int height) {
        super(context);
        this.source = data;
        this.defaultWidth = width;
        this.defaultHeight = height;
        paint = new Paint();

    }


    private void renderBitmap() {

        // Before layout getWidth and getHeight return 0, so the constructor sizes apply; defaults
        // of 300 by 100 give a 300 by 100 bitmap.
        int width = getWidth() == 0 ? defaultWidth : getWidth();
        int height = getHeight() == 0 ? defaultHeight : getHeight();

        this.cachedBitmap = BarcodeEncoder.encodeBitmap(source, width, height);

        invalidate();
    }

    public void setSource(String source) {
        this.source = source;
        renderBitmap();
    }

    public Bitmap scaleBitmap(float tarWidth, float tarHeight, Bitmap btm) {
        Matrix matrix = new Matrix();
        //获得图片的宽高
        int width = btm.getWidth();
        int height = btm.getHeight();

        // Each axis scales on its own, so the aspect ratio is not kept: a 200 by 100 bitmap fitted
        // to 400 by 400 gets scaleX 2 and scaleY 4.
        float scaleX = tarWidth/width;
        float scaleY = tarHeight/height;

        //设置缩放系数
        matrix.postScale(scaleX, scaleY);
        //新建立的bitmap————newBitmap就是要求的图片
        Bitmap newBitmap = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
        return newBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cachedBitmap != null) {
            Bitmap bitmap = scaleBitmap(getWidth(), getHeight(), cachedBitmap);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    public void reload() {
        renderBitmap();
    }
}
