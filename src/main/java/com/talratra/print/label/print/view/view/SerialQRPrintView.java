/*
 * Places a QR-code label element on an editing container and keeps the code's content in step with
 * a serial-number format. Geometry is stored unscaled in the data object and is converted to and
 * from screen pixels through the zoom factor. addViewOnParent must run before setFormat or
 * setNumberPrintText, because both write to the preview view it creates. The encoded text is
 * prefix, number and suffix, where the number is the initial number, or during a print run the
 * initial number plus the increment times the copy index.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.SerialDrawQRPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.view.BitmapPreviewView;

import org.greenrobot.eventbus.EventBus;

/**
 *Describ: 二维码序列号视图
 *
 */
public class SerialQRPrintView  extends BasePrintView<SerialDrawQRPrintData> {

    BitmapPreviewView imageView;

    /**
     * Index of the current copy in a print run, read only by generateTextWithPrintData; stays zero
     * until setNumberPrintText is called.
     */
    private int printCount = 0;

    public SerialQRPrintView(Context context) {
        super(context);
    }

    public SerialQRPrintView(Context context, SerialDrawQRPrintData data, float zoom) {
        super(context);
        this.data = data;
        setZoom(zoom);
        setPadding(0,0,0,0);
        // A z of 899 keeps this element below views with a higher z, such as text elements at 900.
        setZ(899);
    }

    @Override
    public void drawOnPrintForReady() {

    }

    @Override
    protected View getChangeSizeView() {
        return imageView;
    }

    @Override
    public int produceViewWidth() {
        // Scales the stored size to pixels, e.g. width 200 at zoom 1.5 gives 300.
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
    public void updateViewWidth(int newWidth) {
        // Inverse of produceViewWidth: 300 px at zoom 1.5 stores 200; rounding both ways can shift
        // the stored value by one unit.
        data.setWidth(Math.round(newWidth / getZoom()));
    }

    @Override
    public void updateViewHeight(int newHeight) {
        data.setHeight(Math.round(newHeight / getZoom()));
    }

    public void addViewOnParent(ViewGroup viewGroup) {
        viewGroup.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setX(produceViewX());
        setY(produceViewY());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());
        String generateText = generateText(data);

        // The preview starts from the base text, with the initial number and no print-count
        // offset.
        imageView = new BitmapPreviewView(getContext(), generateText, produceViewWidth(), produceViewHeight());


        ((ViewGroup) getRealContainer()).addView(imageView, params);

        imageView.reload();



        choose(false);
        showFourLine(false);
        // Asks the base view to tie height to width, matching the square default built by
        // createDrawQRPrintData.
        setHeightEqualsWidth(true);
        initRoutation();

        // Records the scaled size in the base view before the border is drawn from the same
        // numbers.
        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());

        setBorderUiOnView(produceViewWidth(), produceViewHeight());

    }


    public void setFormat(Format format) {
        // A null format is swapped for a default one so generateText never reads fields from null.
        if(format == null) {
            format = new Format();
        }
        data.setFormat(format);
        String generateText = generateText(data);
        imageView.setSource(generateText);
    }



    public SerialDrawQRPrintData getData() {
        return data;
    }

    public void setData(SerialDrawQRPrintData data) {
        this.data = data;
    }

    public static SerialDrawQRPrintData createDrawQRPrintData() {
        SerialDrawQRPrintData serialDrawQRPrintData = new SerialDrawQRPrintData();
        serialDrawQRPrintData.setX(10);
        serialDrawQRPrintData.setY(10);
        serialDrawQRPrintData.setWidth(200);
        // Height copies width, so a new element is a 200 by 200 square at (10, 10).
        serialDrawQRPrintData.setHeight(serialDrawQRPrintData.getWidth());
        serialDrawQRPrintData.setFormat(new Format());
        return serialDrawQRPrintData;
    }
    private void initRoutation() {
        // Rotation codes 0 to 3 map to quarter turns; any other value falls back to 0 degrees.
        switch (data.getRotate()) {
            case 0:
            default: {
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
        }

    }


    private String generateText(SerialDrawQRPrintData serialDrawQRPrintData) {
        StringBuilder stringBuilder= new StringBuilder();

        // TextUtils.isEmpty is true for null as well as "", so a missing prefix or suffix adds
        // nothing.
        if(!TextUtils.isEmpty(serialDrawQRPrintData.getFormat().getPrefix())) {
            stringBuilder.append(serialDrawQRPrintData.getFormat().getPrefix());
        }

        int generateNumber = serialDrawQRPrintData.getFormat().getInitialNumber();
        stringBuilder.append(generateNumber+"");
        if(!TextUtils.isEmpty(serialDrawQRPrintData.getFormat().getSuffix())) {
            stringBuilder.append(serialDrawQRPrintData.getFormat().getSuffix());
        }
        return stringBuilder.toString();
    }

    public  String getGenerateText() {
        return generateText(data);
    }

    public void setNumberPrintText(int printCount) {
        this.printCount = printCount;
        String generateText = generateTextWithPrintData(data);
        imageView.setSource(generateText);
    }

    private String generateTextWithPrintData(SerialDrawQRPrintData serialDrawQRPrintData) {
        StringBuilder stringBuilder= new StringBuilder();

        if(!TextUtils.isEmpty(serialDrawQRPrintData.getFormat().getPrefix())) {
            stringBuilder.append(serialDrawQRPrintData.getFormat().getPrefix());
        }

        // Example: initial 5, increment 2 and printCount 3 give 5 + 2 * 3 = 11, so prefix "A" and
        // suffix "B" yield "A11B".
        int generateNumber = serialDrawQRPrintData.getFormat().getInitialNumber() + (serialDrawQRPrintData.getFormat().getIncrementalData() * printCount) ;
        stringBuilder.append(generateNumber+"");
        if(!TextUtils.isEmpty(serialDrawQRPrintData.getFormat().getSuffix())) {
            stringBuilder.append(serialDrawQRPrintData.getFormat().getSuffix());
        }
        return stringBuilder.toString();
    }
}
