/*
 * Shows a date-and-time label item on the canvas. A DateTimePrintData holds the unzoomed model and
 * a TextComposingView shows the zoomed copy. The static helpers build the display text (the date
 * part, a space, then the time part) either from the stored Time fields or from the current clock
 * plus an offset, and createDefaultData uses that same text to size a new item. addToParent
 * creates the text view, so setters that touch it need that call first. Setters write into the
 * model and push the change into the view, and view sizes come back through applyWidth and
 * applyHeight divided by the zoom.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.talratra.print.label.entity.DateFormat;
import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Time;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.utils.TextWHUtils;
import com.talratra.print.label.view.TextComposingView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * A Z of 900 puts date items above barcode (899), box (898) and graphic (897) items that share a
 * parent.
 */
public class DateTimePrintView extends PrintItemView<DateTimePrintData> {

    /**
     * Created in addToParent and null until then, so applyTextStyle, setFontTextAlign,
     * setFontTextFont, setLineSpacing and refreshLayout cannot run before it.
     */
    private TextComposingView textView;

    public DateTimePrintView(Context context, @NonNull DateTimePrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        this.setZoom(zoom);
        this.setPadding(0, 0, 0, 0);
        this.setZ(900);
    }

    /**
     * Builds a new item at the origin whose font scales with the given width: size = width / 750 ×
     * 56, so 750 gives 56 and 375 gives 28. The box is then measured from the text formatted with
     * date and time format codes 3 and the Time from Time.createTime().
     */
    public static DateTimePrintData createDefaultData(float width) {
        DateTimePrintData dateTimePrintData = new DateTimePrintData();


        Font font = new Font();
        // Alignment code 2 becomes Gravity.START in applyTextStyle.
        font.setAlignHorizontal(2);
        dateTimePrintData.setFont(font);

        DateFormat dateFormat = new DateFormat();
        dateFormat.setTime(Time.createTime());
        dateFormat.setDateFormat(3);
        dateFormat.setTimeFormat(3);
        dateTimePrintData.setFormat(dateFormat);

        dateTimePrintData.getFont().setFontSize(width / 750.0f * 56);

        // Index 0 is stored as the width and index 1 as the height, both truncated to int.
        float[] wh = TextWHUtils.getTextHeightWidth(getDisplayText(dateTimePrintData), dateTimePrintData.getFont().getFontSize());
        dateTimePrintData.setWidth((int) wh[0]);
        dateTimePrintData.setHeight((int) wh[1]);

        dateTimePrintData.setX(0);
        dateTimePrintData.setY(0);


        return dateTimePrintData;
    }

    /**
     * With auto update on, the time is the current clock plus the format's offset in milliseconds.
     * Otherwise the stored hour, minute and second are joined as H:M:S and parsed with HH:mm:ss. A
     * null or empty pattern from the time format code yields an empty string, which drops the time
     * part.
     */
    public static String getTimeText(DateTimePrintData printDateData) {

        StringBuilder resVal = new StringBuilder();
        String TimeStr = printDateData.getFormat().getTime().getHour() + ":" +
                printDateData.getFormat().getTime().getMinute() + ":" +
                printDateData.getFormat().getTime().getSecond();
        String str = DateTimePrintData.getTimeFormatString(printDateData.getFormat().getTimeFormat());
        if (!TextUtils.isEmpty(str) && !"".equals(str)) {
            Date dtTime = null;
            if (printDateData.isAutoUpdateTime()) {
                long newTimeInMillis = printDateData.getFormat().getOffsetTime();
                dtTime = new Date(System.currentTimeMillis() + newTimeInMillis);
            } else {
                dtTime = TimeUtils.string2Date(TimeStr, "HH:mm:ss");
            }
            resVal.append(TimeUtils.date2String(dtTime, str));

        }
        return resVal.toString();
    }

    /**
     * Same scheme as getTimeText, applied to the date: the stored year, month and day are joined
     * as Y/M/D and parsed with yyyy/MM/dd unless auto update is on. An empty pattern gives an
     * empty string.
     */
    public static String getDateText(DateTimePrintData printDateData) {

        StringBuilder resVal = new StringBuilder();
        String DateStr = printDateData.getFormat().getTime().getYear() + "/" +
                printDateData.getFormat().getTime().getMonth() + "/" +
                printDateData.getFormat().getTime().getDay();
        String str = DateTimePrintData.getDateFormatString(printDateData.getFormat().getDateFormat());
        if (!TextUtils.isEmpty(str) && !"".equals(str)) {
            Date dtTime = null;
            if (printDateData.isAutoUpdateTime()) {
                long newTimeInMillis = printDateData.getFormat().getOffsetTime();
                dtTime = new Date(System.currentTimeMillis() + newTimeInMillis);
            } else {
                dtTime = TimeUtils.string2Date(DateStr, "yyyy/MM/dd");
            }
            resVal.append(TimeUtils.date2String(dtTime, str));
        }
        return resVal.toString();
    }

    /**
     * Returns the text view as this item's size-change view; it is null before addToParent.
     */
    @Override
    protected View getChangeSizeView() {
        return textView;
    }


    @Override
    public void applyWidth(int width) {
        // Converts a pixel width back to model units, rounded to the nearest unit: 300 px at zoom
        // 1.5 stores 200.
        this.baseData.setWidth(Math.round(width / this.getZoom()));
    }

    @Override
    public void applyHeight(int height) {
        this.baseData.setHeight(Math.round(height / this.getZoom()));
    }

    /**
     * Rotate codes 1, 2 and 3 give 90, 180 and 270 degrees; any other value, including 0, gives no
     * rotation.
     */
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
     * Adds this item sized by the zoomed model box, then builds the text view at content width
     * with wrap-content height so the text sets its own height. Styling has to follow the creation
     * of the text view. The height handle is hidden, because refreshLayout takes the height from
     * the text instead.
     */
    public void addToParent(ViewGroup layout) {
        layout.addView(this, new FrameLayout.LayoutParams(
                this.getContentWidth(), this.getContentHeight()));

        this.setX(getViewX());
        this.setY(getViewY());

        FrameLayout.LayoutParams textlp = new FrameLayout.LayoutParams(this.getContentWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        this.textView = new TextComposingView(this.getContext());
        this.getRealContainer().addView(this.textView, textlp);

        applyTextStyle(this.baseData);


        updateSelection(false);
        this.setHeightHandleVisible(false);

        updateRotation();
    }


    /**
     * 根据数据刷新文本样式
     *
     * @param textData
     */
    public void applyTextStyle(DateTimePrintData textData) {
        // Every property is set from the model each time, so this can follow any change; the pixel
        // font size is the model size times the zoom.
        textView.setTextColor(getResources().getColor(android.R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize());


        String source = DateTimePrintView.getDisplayText(textData);
        textView.setText(source);
        // 对齐方式
        switch (textData.getFont().getAlignHorizontal()) {
            // Codes outside 0 to 2 leave the previous gravity in place.
            case 0:// 右对齐
                textView.setGravity(Gravity.END);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                textView.setGravity(Gravity.START);
                break;
        }

        // 行距
        if (textData.getFont().getRowSpacing() <= 0) {
            // A spacing of zero or less falls back to a multiplier of 1, so such values never
            // collapse the lines.
            textView.setLineSpacing(0.0F, 1f);
        } else {
            textView.setLineSpacing(0.0F, textData.getFont().getRowSpacing());
        }

        // 字重
        if (textData.getFont().isBold()) {
            // Bold uses the paint's fake-bold flag, which is separate from the typeface chosen
            // below for italics.
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
        } else {
            TextPaint paint = textView.getPaint();

            paint.setFakeBoldText(false);
        }

        textView.setTextUnderLine(textData.getFont().isUnderLine());

        // 斜体
        if (textData.getFont().isItalics()) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    /**
     * Width is the text measured at the zoomed font size plus 10 px; for example, text 180.6 px
     * wide gives 190. The height is left to wrap content, and the style is applied after the size
     * change.
     */
    public void updateSizeAndStyle(DateTimePrintData data) {
        // 先设置长宽
        float[] wh = TextWHUtils.getTextHeightWidth(getDisplayText(data), data.getFont().getFontSize() * getZoom());
        int width = (int) wh[0] + 10;
        this.changeViewSize(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 后刷新样式
        this.applyTextStyle(data);
    }

    @Override
    public void stepResize(boolean increase) {
        // Steps by 2 units. A decrease is skipped when it would reach zero or below, so a size of
        // 2 stays 2. The height is then re-read from the text after layout.
        if (increase) {
            this.setFontTextFont(baseData.getFont().getFontSize() + 2);
        } else if (baseData.getFont().getFontSize() - 2 > 0) {
            this.setFontTextFont(baseData.getFont().getFontSize() - 2);
        }
        this.refreshLayout();
    }

    public DateTimePrintData getData() {
        return baseData;
    }

    public void setData(DateTimePrintData textPrintData) {
        this.baseData = textPrintData;
    }


    /**
     * Restyles the text but does not remeasure the box, unlike setFormat.
     */
    public void setAutoUpdateTime(boolean autoUpdateTime) {
        baseData.setAutoUpdateTime(autoUpdateTime);
        this.applyTextStyle(baseData);
    }

    public void setDateFormat(DateFormat format) {
        baseData.setFormat(format);
        this.applyTextStyle(baseData);
    }


    /**
     * Any non-zero value turns bold on; setFontUnderLine reads its argument the same way.
     */
    public void setFontBold(int i) {
        baseData.getFont().setBold(i != 0);
        this.applyTextStyle(baseData);
    }

    /**
     * Updates only the gravity, without reapplying the rest of the style.
     */
    public void setFontTextAlign(int i) {
        baseData.getFont().setAlignHorizontal(i);
        // 对齐方式
        switch (baseData.getFont().getAlignHorizontal()) {
            case 0:// 右对齐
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
     * Changes only the model size and the view's text size; the width is not remeasured here.
     */
    public void setFontTextFont(float f) {
        baseData.getFont().setFontSize(f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize());
    }

    public void setFontUnderLine(int i) {
        baseData.getFont().setUnderLine(i != 0);
        this.applyTextStyle(baseData);
    }

    /**
     * A null format is replaced by a default DateFormat. The item is then remeasured, since a new
     * format can change the text length.
     */
    public void setFormat(DateFormat data) {
        if (data == null) {
            data = new DateFormat();
        }
        baseData.setFormat(data);
        this.updateSizeAndStyle(baseData);
    }


    @Override
    public void setNewWidth(int width) {
        super.setNewWidth(width);
        // A new width can rewrap the text, so the height follows the text view's height after
        // the next layout.
        refreshLayout();
    }

    /**
     * Passes the multiplier straight through, without the zero-or-less fallback that
     * applyTextStyle uses.
     */
    public void setLineSpacing(float f) {
        baseData.getFont().setRowSpacing(f);
        textView.setLineSpacing(0.0F, f);
    }


    @Override
    public void onItemDoubleTap() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public int getContentHeight() {
        // Model height times zoom, rounded: 40 at zoom 1.5 gives 60 px.
        return Math.round(baseData.getHeight() * (getZoom()));
    }

    @Override
    public int getContentWidth() {
        return Math.round(baseData.getWidth() * (getZoom()));
    }

    public float getScaledFontSize() {
        return baseData.getFont().getFontSize() * (getZoom());
    }

    /**
     * Posted to the view's queue so it runs after pending layout, when the text view's height
     * reflects the new text. The item's height is then set from it and the handles are placed for
     * the new real size.
     */
    public void refreshLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                setNewHeight((int) textView.getViewHeight());
                layoutHandles(getRealWidth(), getRealHeight());
            }
        });
    }

    /**
     * The two parts are joined by one space even when one is empty, which leaves a leading or
     * trailing space.
     */
    public static String getDisplayText(DateTimePrintData data) {
        return getDateText(data) + " " + getTimeText(data);
    }
}
