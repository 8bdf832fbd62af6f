/*
 * Shows a serial-number QR code as a movable print item. attachToGroup places the frame at its
 * zoomed position, then builds a BitmapPreviewView from the format's prefix, initial number and
 * suffix, and sizes both the preview and its handles. Sizes are stored unzoomed in the data: the
 * getContent methods multiply by zoom and applyWidth and applyHeight divide back, so the two stay
 * in step. setFormat and setNumberPrintText rebuild the text and hand it to the preview, so both
 * need attachToGroup to have run first, because qrView is null until then.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.SerialDrawQRPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.view.BitmapPreviewView;

import org.greenrobot.eventbus.EventBus;

public class SerialQrLabelView extends PrintItemView<SerialDrawQRPrintData> {

    BitmapPreviewView qrView;

    /**
     * Which copy in a printed run is shown, where 0 means the initial number; only
     * buildNumberedText reads it.
     */
    private int numberIndex = 0;

    public SerialQrLabelView(Context context, @NonNull SerialDrawQRPrintData data, float zoom) {
        super(context);
        this.baseData = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        // A Z of 899 keeps this item one below the text items at 900, so text in the same parent
        // draws over the code.
        setZ(899);
    }

    public static SerialDrawQRPrintData createDefaultData() {
        SerialDrawQRPrintData data = new SerialDrawQRPrintData();
        //统一位置 10,10
        data.setX(10);
        data.setY(10);
        data.setWidth(200);
        // Height copies width, so the default code is a 200 by 200 square at 10,10.
        data.setHeight(data.getWidth());
        data.setFormat(new Format());
        return data;
    }

    private String buildInitialText(SerialDrawQRPrintData data) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            //加到前面去
            sb.append(data.getFormat().getPrefix());
        }

        // With prefix "A", initial number 5 and an empty suffix, the result is "A5"; empty parts
        // are skipped, not appended.
        sb.append("" + data.getFormat().getInitialNumber());

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            sb.append(data.getFormat().getSuffix());
        }

        return sb.toString();
    }

    private String buildNumberedText(SerialDrawQRPrintData data) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            //加到前面去
            sb.append(data.getFormat().getPrefix());
        }

        // Example: prefix "A", initial 5, increment 2 and numberIndex 3 give 5 + 2 * 3 = 11, so
        // the text is "A11".
        sb.append("" + (data.getFormat().getInitialNumber() + data.getFormat().getIncrementalData() * numberIndex));

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            sb.append(data.getFormat().getSuffix());
        }

        return sb.toString();
    }

    private void applyRotation() {
        // Rotate codes 1, 2 and 3 map to 90, 180 and 270 degrees; any other value, 0 included,
        // resets the rotation to 0.
        switch (baseData.getRotate()) {
            case 1:
                applyRotation(90f);
                break;
            case 2:
                // 180
                applyRotation(180f);
                break;
            case 3:
                //270
                applyRotation(270f);
                break;
            default:
                applyRotation(0f);
        }
    }

    public void attachToGroup(ViewGroup group) {
        group.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        setX(getViewX());
        setY(getViewY());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getContentWidth(), getContentHeight());
        //画图数据
        String mtext = buildInitialText(baseData);
        // The preview starts with the initial-number text, not a numbered copy, and is sized to
        // the zoomed content box.
        qrView = new BitmapPreviewView(getContext(), mtext, getContentWidth(), getContentHeight());
        getRealContainer().addView(qrView, params);
        qrView.reload();
        updateSelection(false);
        setBorderVisible(false);
        setHeightEqualsWidth(true);
        applyRotation();
        //更新布局
        setNewHeight(getContentHeight());
        // The new size is pushed to the frame before layoutHandles, so the handles line up with
        // the code's box.
        setNewWidth(getContentWidth());
        layoutHandles(getContentWidth(), getContentHeight());
    }

    public void setFormat(Format format) {
        if (format == null) {
            format = new Format();
        }
        baseData.setFormat(format);
        //重新设置值
        String mtext = buildInitialText(baseData);
        qrView.setSource(mtext);
    }

    public void setNumberPrintText(int number) {
        numberIndex = number;
        String mtext = buildNumberedText(baseData);
        qrView.setSource(mtext);
    }

    @Override
    public void applyWidth(int width) {
        // Width is stored unzoomed: a drag to 300 px at zoom 1.5 saves 200, and getContentWidth
        // turns that back into 300.
        baseData.setWidth(Math.round(width / getZoom()));
    }

    @Override
    protected View getChangeSizeView() {
        return qrView;
    }

    public SerialDrawQRPrintData getData() {
        return baseData;
    }

    /**
     * 获取打印的值
     *
     */
    public String getGenerateText() {
        // Built by buildInitialText, which never reads numberIndex, so the result is the
        // initial-number text.
        return buildInitialText(baseData);
    }

    @Override
    public void onItemDoubleTap() {
        // Any subscriber to DoubleClickEvent on the default bus receives this view.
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

    public void setData(SerialDrawQRPrintData data) {
        // Only the reference changes; the preview keeps its current text until setFormat or
        // setNumberPrintText runs.
        this.baseData = data;
    }


    @Override
    public void applyHeight(int height) {
        baseData.setHeight(Math.round(height / getZoom()));
    }
}
