/*
 * Shows a QR item, rendered by a BitmapPreviewView from the text in DrawQRPrintData. The data
 * keeps an unzoomed square size. The content box is that size times the zoom, and resizes divide
 * by the zoom again. addToContainer builds qrView, so it must run before setFontText.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawQRPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.view.BitmapPreviewView;

import org.greenrobot.eventbus.EventBus;

public class QrPrintView extends PrintItemView<DrawQRPrintData> {

    public QrPrintView(Context context, @NonNull DrawQRPrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        setZ(899.0F);
    }

    public static DrawQRPrintData createDefaultData(String text) {
        DrawQRPrintData data = new DrawQRPrintData();
        data.setX(10.0F);
        data.setY(10.0F);
        // The default is a 200 x 200 square, with the height copied from the width.
        data.setWidth(200);
        data.setHeight(data.getWidth());
        data.setText(text);
        return data;
    }

    BitmapPreviewView qrView;

    /**
     * The preview is built with the zoomed content size. The border is hidden, and the base class
     * is asked to keep the height equal to the width while resizing.
     */
    public void addToContainer(ViewGroup containerView) {

        containerView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setX(getViewX());
        setY(getViewY());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContentWidth(), getContentHeight());
        qrView = new BitmapPreviewView(getContext(), baseData.getText(), getContentWidth(), getContentHeight());
        getRealContainer().addView(qrView, layoutParams);
        qrView.reload();
        updateSelection(false);

        setBorderVisible(false);
        setHeightEqualsWidth(true);
        applyRotation();

        setNewHeight(getContentHeight());
        setNewWidth(getContentWidth());
        layoutHandles(getContentWidth(), getContentHeight());
    }

    /**
     * 设置文本
     */
    public void setFontText(String text) {
        // Stores the text first so the data matches what the preview is told to show.
        baseData.setText(text);
        qrView.setSource(text);
    }


    /**
     * Converts the resized pixel width back to data units by dividing by the zoom, with rounding.
     */
    @Override
    public void applyWidth(int width) {
        baseData.setWidth(Math.round(width / getZoom()));
    }

    @Override
    protected View getChangeSizeView() {
        return qrView;
    }


    public DrawQRPrintData getData() {
        return baseData;
    }

    /**
     * Hands the double tap to EventBus subscribers with this view attached.
     */
    @Override
    public void onItemDoubleTap() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public int getContentHeight() {
        return Math.round(baseData.getHeight() * getZoom());
    }

    @Override
    public int getContentWidth() {
        return Math.round(baseData.getWidth() * getZoom());
    }

    public void setData(DrawQRPrintData baseData) {
        this.baseData = baseData;
    }

    /**
     * The height is converted the same way as the width, so a square drag stays square in the
     * data.
     */
    @Override
    public void applyHeight(int height) {
        baseData.setHeight(Math.round((height / getZoom())));
    }

    /**
     * Rotation code 1 gives 90 degrees, 2 gives 180 and 3 gives 270. Any other value resets to 0.
     */
    private void applyRotation() {
        int rotate = baseData.getRotate();
        switch (rotate) {
            case 1:
                applyRotation(90.0f);
                break;
            case 2:
                applyRotation(180.0f);
                break;
            case 3:
                applyRotation(270.0f);
                break;
            default:
                applyRotation(0);
        }
    }
}
