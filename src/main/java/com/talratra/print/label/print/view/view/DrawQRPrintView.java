/*
 * Shows a QR element that is drawn by a BitmapPreviewView built from the data's text. Size is the
 * data's width and height times the zoom, and resizing divides by the zoom to store data units.
 * addViewOnParent adds the preview view at the zoomed size and calls reload on it. It also keeps
 * height equal to width and applies the stored rotation. setFontText changes the text in both the
 * data and the preview.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawQRPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.view.BitmapPreviewView;

import org.greenrobot.eventbus.EventBus;

public class DrawQRPrintView extends BasePrintView<DrawQRPrintData> {

    /**
     * Null until addViewOnParent creates it; setFontText and getChangeSizeView depend on it.
     */
    BitmapPreviewView imageView;

    public DrawQRPrintView(Context context) {
        super(context);
    }

    public DrawQRPrintView(Context context, DrawQRPrintData drawQRPrintData, float zoom) {
        super(context);
        this.data = drawQRPrintData;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        // Z 899 is the highest of the three element views, so QR codes are drawn on top where they
        // share a parent.
        setZ(899);
    }

    @Override
    protected View getChangeSizeView() {
        return imageView;
    }

    @Override
    public int produceViewWidth() {
        // Example: a width of 200 at zoom 0.5 gives 100 px.
        return Math.round(data.getWidth() * getZoom());
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom());
    }

    @Override
    public void onDoubleClick() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }


    @Override
    public void updateViewWidth(int width) {
        // Example: 100 px at zoom 0.5 stores 200.
        data.setWidth(Math.round(width / getZoom()));
    }

    @Override
    public void updateViewHeight(int height) {
        data.setHeight(Math.round(height / getZoom()));
    }

    public void addViewOnParent(ViewGroup image) {
        image.addView(
                this,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        this.setX(produceViewX());
        this.setY(produceViewY());

        FrameLayout.LayoutParams faceViewLayoutParams =
                new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());

        // 二维码的组件本质就是图片
        imageView = new BitmapPreviewView(getContext(), data.getText(), produceViewWidth(), produceViewHeight());
        getRealContainer().addView(imageView, faceViewLayoutParams);
        // reload runs only after the preview view has been added to the container.
        imageView.reload();


        /**
         * 必需且调用的方法
         */
        choose(false);
        showFourLine(false);
        // Keeps the element square, matching createDrawQRPrintData, which copies the width into
        // the height.
        setHeightEqualsWidth(true);

        this.initRoutation();
        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());
        setBorderUiOnView(produceViewWidth(), produceViewHeight());
    }


    /**
     * 设置二维码的text和预览时需要获取相关的bitmap
     */
    public void setFontText(String text) {
        // Data and preview are updated together so that the stored text matches what is shown.
        data.setText(text);
        imageView.setSource(text);
    }

    public DrawQRPrintData getData() {
        return data;
    }

    public void setData(DrawQRPrintData data) {
        this.data = data;
    }

    @Override
    public void drawOnPrintForReady() {

    }

    /**
     * The default is a 200 by 200 square at (10, 10); the height is read from the width just set.
     */
    public static DrawQRPrintData createDrawQRPrintData(String str) {
        DrawQRPrintData drawQRPrintData = new DrawQRPrintData();
        drawQRPrintData.setX(10);
        drawQRPrintData.setY(10);
        drawQRPrintData.setWidth(200);
        drawQRPrintData.setHeight(drawQRPrintData.getWidth());
        drawQRPrintData.setText(str);
        return drawQRPrintData;
    }

    /**
     * Rotate codes 0 to 3 become quarter turns, and unknown codes fall back to 0 degrees.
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
}
