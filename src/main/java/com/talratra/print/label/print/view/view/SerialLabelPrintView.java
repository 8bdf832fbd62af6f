/*
 * Shows a serial-number text element in one TextComposingView, sized and styled from a data object
 * that keeps its size and font unzoomed. The on-screen values are the stored ones times the zoom,
 * and resizing divides them back. addViewOnParent creates the text view, which every styling
 * method depends on. The text is prefix + initial number + suffix. setNumberPrintText swaps in the
 * value for a given print index. The height is not set on its own: the view is added with
 * WRAP_CONTENT height, the height handle is hidden, and setNewWidth takes the height from the text
 * view.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.utils.TextWHUtils;
import com.talratra.print.label.view.TextComposingView;

import org.greenrobot.eventbus.EventBus;

/**
 * 流水类相关视图
 */
public class SerialLabelPrintView extends BasePrintView<SerialLabelPrintData> {
    /**
     * Created in addViewOnParent; it is null before that runs.
     */
    private TextComposingView textView;


    /**
     * A Z of 900 places this label above the barcode view's 899.
     */
    public SerialLabelPrintView(Context context, SerialLabelPrintData data, float initZoom) {
        super(context);
        this.data = data;
        setZoom(initZoom);
        setPadding(0, 0, 0, 0);
        setZ(900f);
    }

    @Override
    public int produceViewWidth() {
        return Math.round(data.getWidth() * getZoom());
    }

    /**
     * After a width change, the height is taken from the text view's own height rather than from
     * stored data.
     */
    @Override
    public void setNewWidth(int width) {
        super.setNewWidth(width);
        setNewHeight((int) textView.getViewHeight());
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom());
    }

    /**
     * Inverse of produceViewWidth, rounded, so 300 px at zoom 1.5 is stored as 200.
     */
    @Override
    public void updateViewWidth(int widthFinal) {
        data.setWidth(Math.round(widthFinal / getZoom()));
    }

    @Override
    public void updateViewHeight(int heightFinal) {
        data.setHeight(Math.round(heightFinal / getZoom()));
    }

    @Override
    protected View getChangeSizeView() {
        return textView;
    }

    public float produceTextSize() {
        return data.getFont().getFontSize() * getZoom();
    }

    @Override
    public void onDoubleClick() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }


    @Override
    public void drawOnPrintForReady() {

    }


    public SerialLabelPrintData getData() {
        return data;
    }

    public void setData(SerialLabelPrintData serialBarcodePrintData) {
        this.data = serialBarcodePrintData;
    }

    public void addViewOnParent(ViewGroup parentView) {
        parentView.addView(SerialLabelPrintView.this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setX(produceViewX());
        setY(produceViewY());
        // The width is fixed at the zoomed width; the height wraps to the text.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(produceViewWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        textView = new TextComposingView(getContext());
        // Turns off font padding so the measured height excludes the extra space above and below
        // the glyphs.
        textView.setIncludeFontPadding(false);
        getRealContainer().addView(textView, layoutParams);
        changUiByData(data);
        choose(false);
        // The height handle is hidden because the height follows the text.
        showHeightButton(false);
        initRoutation();
    }

    /**
     * Width is measured at the zoomed font size, and WRAP_CONTENT is passed through as the
     * height.
     */
    public void changUiBySize(SerialLabelPrintData data) {
        // Measured at the zoomed font size, so the width is already in screen pixels.
        float[] widthHeight = TextWHUtils.getTextHeightWidth(generateText(data), produceTextSize());
        setNewWidthAndHeight((int) widthHeight[0], ViewGroup.LayoutParams.WRAP_CONTENT);
        changUiByData(data);
    }

    private String generateText(SerialLabelPrintData data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            builder.append(data.getFormat().getPrefix());
        }
        builder.append(data.getFormat().getInitialNumber() + "");

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            builder.append(data.getFormat().getSuffix());
        }
        return builder.toString();
    }

    private int printCount = 0;

    private String generateTextWithPrintData(SerialLabelPrintData data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            builder.append(data.getFormat().getPrefix());
        }
        // Numbers are added before the string is joined. For example, initial 7, increment 5 and
        // count 2 give 17.
        builder.append(data.getFormat().getInitialNumber() + data.getFormat().getIncrementalData() * printCount + "");

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            builder.append(data.getFormat().getSuffix());
        }
        return builder.toString();
    }

    /**
     * Changes only the displayed text; the format and the stored number stay as they were.
     */
    public void setNumberPrintText(int printCount) {
        this.printCount = printCount;
        textView.setText(generateTextWithPrintData(data));
    }

    public void changUiByData(SerialLabelPrintData data) {
        // 设置颜色
        textView.setTextColor(getResources().getColor(android.R.color.black, null));
        // 设置字号
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());

        String text = generateText(data);
        // 设置文本
        textView.setText(text);
        // Same mapping as setFontTextAlign: 0 gives END, 1 gives centre, 2 gives START; any other
        // value keeps the current gravity.
        int align = data.getFont().getAlignHorizontal();
        switch (align) {
            case 0:
                textView.setGravity(Gravity.END);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                textView.setGravity(Gravity.START);
                break;
        }
        // setLetterSpacing needs API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            textView.setLetterSpacing(data.getFont().getWordSpacing());

        }
        if (data.getFont().getRowSpacing() <= 0) {
            textView.setLineSpacing(0,  1f);
        } else {
            // Here rowSpacing is the line-height multiplier, as in setLineSpacing.
            textView.setLineSpacing(0, data.getFont().getRowSpacing());
        }
        if (data.getFont().isBold()) {
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
        }
        // The underline is a flag on TextComposingView, not a span on the text.
        textView.setTextUnderLine(data.getFont().isUnderLine());
        if (data.getFont().isItalics()) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Any nonzero value turns bold on. The whole style is then reapplied.
     */
    public void setFontBold(int fontBold) {
        data.getFont().setBold(fontBold != 0);
        changUiByData(data);
    }

    public void setFontUnderLine(int fontUnderLine) {
        data.getFont().setUnderLine(fontUnderLine != 0);
        changUiByData(data);
    }


    /**
     * A null format becomes a new Format. Only the text is updated; the size is not remeasured.
     */
    public void setFormat(Format format) {
        if (null == format) {
            format = new Format();
        }
        data.setFormat(format);
        String text = generateText(data);
        textView.setText(text);
    }

    /**
     * The size is stored unzoomed and shown as that size times the zoom.
     */
    public void setFontTextFont(float textSize) {
        data.getFont().setFontSize(textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
    }

    /**
     * Each step is 2 unzoomed units, so 20 becomes 22 or 18. A step down that would leave the
     * size at zero or below is skipped.
     */
    @Override
    public void changeSize(boolean isUpSize) {
        if (isUpSize) {
            setFontTextFont(data.getFont().getFontSize() + 2);
        } else if (data.getFont().getFontSize() - 2 > 0) {
            setFontTextFont(data.getFont().getFontSize() - 2);
        }

    }

    public void setFontTextAlign(int align) {
        data.getFont().setAlignHorizontal(align);
        int uiAlign = data.getFont().getAlignHorizontal();
        switch (uiAlign) {
            case 0:
                textView.setGravity(Gravity.END);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                textView.setGravity(Gravity.START);
                break;
        }
    }


    /**
     * Passes lineSpace directly as the multiplier. The fallback to 1 for zero or below happens
     * only when changUiByData reapplies the font.
     */
    public void setLineSpacing(float lineSpace) {
        data.getFont().setRowSpacing(lineSpace);
        textView.setLineSpacing(0,  lineSpace);
    }


    /**
     * Font size scales from a 750-px reference: a 1500-px screen gives 112. Width and height come
     * from measuring the fixed prompt text at that size. Alignment 2 means START.
     */
    public static SerialLabelPrintData createSerialLabelData(float screenWidth) {
        SerialLabelPrintData data = new SerialLabelPrintData();
        Font font = new Font();
        font.setAlignHorizontal(2);
        data.setFont(font);
        data.setFormat(new Format());
        data.getFont().setFontSize(screenWidth / 750 * 56);
//        计算宽高
        float[] widthHeight = TextWHUtils.getTextHeightWidth("请输入起始数据", data.getFont().getFontSize());
        data.setWidth((int) widthHeight[0]);
        data.setHeight((int) widthHeight[1]);
        data.setX(0);
        data.setY(0);
        return data;
    }

    /**
     * Rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees; every other code gives 0.
     */
    private void initRoutation() {
        switch (data.getRotate()) {
            case 1:
                startRotation(90);
                break;
            case 2:
                startRotation(180);
                break;
            case 3:
                startRotation(270);
                break;
            default:
                startRotation(0);
                break;
        }
    }
}
