/*
 * Shows a serial-number text item whose string is the data's prefix, number and suffix, drawn in a
 * TextComposingView. The constructor stores the data and zoom. attachToGroup then places the
 * frame, adds the text view at the content width with a wrapping height, styles it through
 * applyPrintStyle and applies the rotation. Font size and box size are stored unzoomed in the data
 * and multiplied by zoom for display. The style setters write the data first and then update the
 * text view, which exists only after attachToGroup. Because the height follows the wrapped text,
 * its handle is hidden and a width change re-reads the height after layout.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.utils.TextWHUtils;
import com.talratra.print.label.view.TextComposingView;

import org.greenrobot.eventbus.EventBus;

public class SerialTextLabelView extends PrintItemView<SerialLabelPrintData> {

    private TextComposingView composingView;
    /**
     * Index of the copy shown; buildNumberedText adds the increment times this value to the
     * initial number.
     */
    private int numberIndex = 0;

    public SerialTextLabelView(Context context, @NonNull SerialLabelPrintData data, float zoom) {
        super(context);
        this.baseData = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        // A Z of 900 is one above the QR item's 899.
        setZ(900);
    }

    public static SerialLabelPrintData createDefaultData(float width) {
        SerialLabelPrintData data = new SerialLabelPrintData();
        Font font = new Font();
        // Alignment code 2 maps to Gravity.START in applyPrintStyle.
        font.setAlignHorizontal(2);
        data.setFont(font);
        data.setFormat(new Format());
        //初始化一下文字的宽高，如果数据库加载的话就这些值都有了
        data.getFont().setFontSize(width / 750f * 56);
        // Font size scales with the given width, so 750 gives 56 and 375 gives 28. A fixed
        // placeholder string is then measured at that size to give the default box width and
        // height, cast down to whole units.
        float[] wh = TextWHUtils.getTextHeightWidth("请输入起始数据", data.getFont().getFontSize());
        data.setWidth((int) wh[0]);
        data.setHeight((int) wh[1]);

        data.setX(0);
        data.setY(0);

        return data;
    }

    private String buildInitialText(SerialLabelPrintData data) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            //加到前面去
            sb.append(data.getFormat().getPrefix());
        }

        sb.append("" + data.getFormat().getInitialNumber());

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            sb.append(data.getFormat().getSuffix());
        }

        return sb.toString();
    }

    private String buildNumberedText(SerialLabelPrintData data) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            //加到前面去
            sb.append(data.getFormat().getPrefix());
        }

        // Example: initial 1, increment 5, numberIndex 2, an empty prefix and suffix "#" give 1 +
        // 5 * 2 = 11, so the text is "11#".
        sb.append("" + (data.getFormat().getInitialNumber() + data.getFormat().getIncrementalData() * numberIndex));

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            sb.append(data.getFormat().getSuffix());
        }

        return sb.toString();
    }

    public void attachToGroup(ViewGroup group) {
        group.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        setX(getViewX());
        setY(getViewY());
        // -2 is WRAP_CONTENT: the width is fixed to the zoomed data width, and the height grows
        // with the wrapped lines.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getContentWidth(), -2);
        composingView = new TextComposingView(getContext());
        composingView.setIncludeFontPadding(false);
        getRealContainer().addView(composingView, params);
        applyPrintStyle(baseData);
        updateSelection(false);

        // The height handle is hidden because the height comes from the text, not from dragging.
        setHeightHandleVisible(false);
        applyRotation();
    }

    public void applyPrintStyle(SerialLabelPrintData data) {
        // The text colour is fixed to black, and the size is the zoomed font size in pixels.
        composingView.setTextColor(getResources().getColor(android.R.color.black, null));
        composingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
        //画图数据
        String mtext = buildInitialText(data);
        composingView.setText(mtext);
        // Codes 0, 1 and 2 map to END, CENTER_HORIZONTAL and START; any other code leaves the
        // gravity set before.
        switch (data.getFont().getAlignHorizontal()) {
            case 0:
                composingView.setGravity(Gravity.END);
                break;
            case 1:
                composingView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                composingView.setGravity(Gravity.START);
                break;
        }
        //ojbk部分设置的时候是字符间距
        composingView.setLetterSpacing(data.getFont().getWordSpacing());

        // A row spacing of zero or below falls back to a multiplier of 1, the normal line height;
        // a positive value becomes the multiplier, so 1.5 gives one and a half lines.
        if (data.getFont().getRowSpacing() <= 0) {
            composingView.setLineSpacing(0f, 1f);
        } else {
            composingView.setLineSpacing(0f, data.getFont().getRowSpacing());
        }
        // Bold is drawn with the paint's fake-bold flag, not with a bold typeface.
        if (data.getFont().isBold()) {
            composingView.getPaint().setFakeBoldText(true);
        } else {
            composingView.getPaint().setFakeBoldText(false);
        }
        composingView.setTextUnderLine(data.getFont().isUnderLine());
        if (data.getFont().isItalics()) {
            // Italics here swap the typeface for the default italic or normal style.
            composingView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            composingView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    private void applyRotation() {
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

    @Override
    public void stepResize(boolean increase) {
        if (increase) {
            // Steps are 2 units of the stored font size. A shrink that would reach zero or below
            // is skipped, so size 2 stays 2 while size 3 becomes 1.
            setFontTextFont(baseData.getFont().getFontSize() + 2);
        } else if (baseData.getFont().getFontSize() - 2 > 0) {
            setFontTextFont(baseData.getFont().getFontSize() - 2);
        }
    }


    public void setFontBold(int isBold) {
        // Any non-zero int counts as bold, and the whole style is reapplied afterwards.
        baseData.getFont().setBold(isBold != 0);
        applyPrintStyle(baseData);
    }

    public void setFontTextAlign(int textAlign) {
        baseData.getFont().setAlignHorizontal(textAlign);
        // Only the gravity changes here; text, size and spacing stay as they were.
        switch (baseData.getFont().getAlignHorizontal()) {
            case 0:
                composingView.setGravity(Gravity.END);
                break;
            case 1:
                composingView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                composingView.setGravity(Gravity.START);
                break;
        }
    }

    /**
     * 控制的是实际打印出来的像素，会根据全局的放大倍数做缩放的，但是在数据库中不看出来
     */
    public void setFontTextFont(float fontSize) {
        // Example: a font size of 20 at zoom 1.5 is shown at 30 px.
        baseData.getFont().setFontSize(fontSize);
        //这里因为单位是 px , 还得根据缩放倍数调整一下
        composingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
    }

    public void setFontUnderLine(int isUnderLine) {
        baseData.getFont().setUnderLine(isUnderLine != 0);
        applyPrintStyle(baseData);
    }

    public void setFormat(Format format) {
        if (format == null) {
            format = new Format();
        }
        // A null format is replaced by a new default Format before it is stored, so the text
        // builders never read a null format.
        baseData.setFormat(format);
        //重新设置值
        String mtext = buildInitialText(baseData);
        // This shows the initial number again, replacing any numbered copy set by
        // setNumberPrintText.
        composingView.setText(mtext);
    }

    public void setLineSpacing(float spacing) {
        baseData.getFont().setRowSpacing(spacing);
        // The spacing goes to the view as the line-height multiplier, with no extra pixels added.
        composingView.setLineSpacing(0, spacing);
    }

    @Override
    public void setNewWidth(int newWidth) {
        super.setNewWidth(newWidth);
        // After a width change the text may wrap differently, so the height is taken from the
        // laid-out text after the next layout.
        post(new Runnable() {
            @Override
            public void run() {
                setNewHeight((int) composingView.getViewHeight());
            }
        });
    }

    public void setNumberPrintText(int number) {
        numberIndex = number;
        String mtext = buildNumberedText(baseData);
        composingView.setText(mtext);
    }

    @Override
    public void applyWidth(int width) {
        // Width is stored unzoomed: 300 px at zoom 1.5 saves 200.
        baseData.setWidth(Math.round(width / getZoom()));
    }

    public float getScaledFontSize() {
        return baseData.getFont().getFontSize() * getZoom();
    }

    @Override
    protected View getChangeSizeView() {
        return composingView;
    }

    public SerialLabelPrintData getData() {
        return baseData;
    }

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

    public void setData(SerialLabelPrintData data) {
        // Only the reference changes; the text view keeps its current state until applyPrintStyle
        // runs with the new data.
        this.baseData = data;
    }

    @Override
    public void applyHeight(int height) {
        baseData.setHeight(Math.round(height / getZoom()));
    }

}
