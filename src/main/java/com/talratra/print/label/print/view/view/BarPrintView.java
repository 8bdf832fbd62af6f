/*
 * Shows one label item as a serial-number barcode, with the human-readable number drawn above it,
 * below it or not at all, all inside a shared PrintItemView frame. The item's state lives in a
 * SerialBarPrintData in unzoomed units. Views size themselves by multiplying that data by the
 * zoom, and resizes write back by dividing by it. addToContainer must run first because it
 * inflates the text and image views that every other setter touches. The barcode bitmap is sized
 * to the content box minus the height of whichever text row is showing, so text placement has to
 * be applied before the barcode is rebuilt.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.SerialBarPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.TextWHUtils;

import org.greenrobot.eventbus.EventBus;

import barcode2.BarcodeEncoder;

public class BarPrintView extends PrintItemView<SerialBarPrintData> {
    /**
     * The zoom is stored before any size is read because getContentWidth and getContentHeight
     * scale the data by it. A Z of 899 is one above LinePrintView's 898, so in the same parent a
     * barcode draws over a line.
     */
    public BarPrintView(Context context, @NonNull SerialBarPrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        setZ(899.0F);
    }

    /**
     * Builds a new item scaled to the print width, using 750 as the reference width. At printWidth
     * 375 the factor is 0.5, so the font size becomes 20. The measured text width is doubled and
     * scaled for the item width. The item height is the unscaled measured height plus 100 scaled
     * units. Alignment 1 is centred in applyTextStyle, and text location 0 puts the number below
     * the bars.
     */
    public static SerialBarPrintData createDefaultData(float printWidth) {

        SerialBarPrintData data = new SerialBarPrintData();

        Font font = new Font();
        font.setAlignHorizontal(1);
        font.setFontSize(40 * (printWidth / 750f));
        Format format = new Format();
        format.setPrefix("12345678");
        data.setFormat(format);
        data.setFont(font);
        // The text is measured at a fixed size of 32 whatever the font size above is; wh[0] feeds
        // the width and wh[1] the height.
        float[] wh = TextWHUtils.getTextHeightWidth(buildText(data), 32);
        data.setX(10.0F);
        data.setY(10.0F);
        data.setBarCodeType(3);
        // 默认长度加倍
        data.setWidth((int) (wh[0] * 2 * (printWidth / 750f)));
        data.setHeight((int) (wh[1] + 100 * (printWidth / 750f)));
        data.setTextLocation(0);

        return data;
    }

    /**
     * Joins prefix, initial number and suffix, skipping a null or empty prefix or suffix. For
     * example, prefix "A", initial number 5 and suffix "B" give "A5B". The serial offset is
     * ignored here, so this is always the first number of the run.
     */
    private static String buildText(SerialBarPrintData data) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            text.append(data.getFormat().getPrefix());
        }
        text.append(data.getFormat().getInitialNumber() + "");
        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            text.append(data.getFormat().getSuffix());
        }

        return text.toString();
    }

    /**
     * Same as buildText, except the number is initialNumber plus numberOffset times the increment,
     * added before it is turned into a string. For example, initial 5, increment 2 and offset 3
     * give 11.
     */
    private String buildNumberText(SerialBarPrintData data) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            text.append(data.getFormat().getPrefix());
        }
        text.append((data.getFormat().getInitialNumber() + numberOffset * data.getFormat().getIncrementalData()) + "");
        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            text.append(data.getFormat().getSuffix());
        }

        return text.toString();
    }


    /**
     * Filled by getOtherView. A layout height of 0 hides it, and refreshBarcode then leaves its
     * height out of the barcode space.
     */
    TextView topText;


    TextView bottomText;

    /**
     * Returned by getChangeSizeView as the view the base class resizes.
     */
    RelativeLayout sizeChangeView;
    ImageView barcodeImage;

    /**
     * Stays CODE_128 until addToContainer or setBarcodeFormat maps the stored barcode type.
     */
    private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
    // 序列号，记录当前序列号偏移量
    private int numberOffset = 0;

    /**
     * The order matters. The inflated children must exist before any text is set. The text style,
     * which ends in setTextLocation, must set the text row heights before refreshBarcode measures
     * them. The format must be mapped from the data before the bitmap is encoded.
     */
    public void addToContainer(ViewGroup containerView) {
        containerView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setX(getViewX());
        setY(getViewY());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContentWidth(), getContentHeight());
        getRealContainer().addView(getOtherView(), layoutParams);
        updateSelection(false);
        bottomText.setText(buildText(baseData));
        topText.setText(buildText(baseData));
        // Hides the top row until applyTextStyle applies the stored location.
        topText.getLayoutParams().height = 0;
        topText.setLayoutParams(topText.getLayoutParams());
        applyTextStyle(baseData);
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(baseData.getBarCodeType());

        refreshBarcode();
        applyRotation();

        setNewHeight(getContentHeight());
        setNewWidth(getContentWidth());
        layoutHandles(getContentWidth(), getContentHeight());

    }

    /**
     * Pushes every font property of the data onto both rows, so switching location later needs no
     * restyling. Alignment 0 maps to END, 1 to centre and 2 to START; any other value keeps the
     * current gravity. A row spacing of zero or less falls back to a multiplier of 1. The last
     * step, setTextLocation, sets which row is visible and resets its text.
     */
    public void applyTextStyle(SerialBarPrintData data) {
        topText.setTextColor(getResources().getColor(android.R.color.black));
        bottomText.setTextColor(getResources().getColor(android.R.color.black));
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
        String text = buildText(data);
        topText.setText(text);
        bottomText.setText(text);
        switch (data.getFont().getAlignHorizontal()) {
            case 0:
                topText.setGravity(Gravity.END);
                bottomText.setGravity(Gravity.END);
                break;
            case 1:
                topText.setGravity(Gravity.CENTER_HORIZONTAL);
                bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                topText.setGravity(Gravity.START);
                bottomText.setGravity(Gravity.START);
                break;
            default:
                break;
        }
        topText.setLetterSpacing(data.getFont().getWordSpacing());
        bottomText.setLetterSpacing(data.getFont().getWordSpacing());
        if (data.getFont().getRowSpacing() <= 0) {
            topText.setLineSpacing(0, 1f);
            bottomText.setLineSpacing(0, 1f);
        } else {
            topText.setLineSpacing(0, data.getFont().getRowSpacing());
            bottomText.setLineSpacing(0, data.getFont().getRowSpacing());
        }

        if (data.getFont().isBold()) {
            topText.getPaint().setFakeBoldText(true);
            bottomText.getPaint().setFakeBoldText(true);
        } else {
            topText.getPaint().setFakeBoldText(false);
            bottomText.getPaint().setFakeBoldText(false);
        }
        if (data.getFont().isUnderLine()) {
            topText.setText(new SpanUtils().append(text).setUnderline().create());
            bottomText.setText(new SpanUtils().append(text).setUnderline().create());
        } else {
            topText.setText(text);
            bottomText.setText(text);
        }

        if (data.getFont().isItalics()) {
            topText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            bottomText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            topText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bottomText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        setTextLocation(data.getTextLocation());
    }

    /**
     * The barcode gets the full content width and the content height minus the one-line height of
     * each row whose layout height is not 0. For example, a 150 px box with the bottom row showing
     * at 30 px leaves a 120 px barcode.
     */
    public void refreshBarcode() {
        int width = getContentWidth();

        int topTextHeight = topText.getLayoutParams().height != 0 ? measureTextHeight(topText) : 0;
        int bottomTextHeight = bottomText.getLayoutParams().height != 0 ? measureTextHeight(bottomText) : 0;

        int height = getContentHeight() - topTextHeight - bottomTextHeight;

        Bitmap bgimage = BarcodeEncoder.createBarcode(buildText(baseData),
                barcodeFormat, width, height, false);

        // A null bitmap brings up the not_support_1d_format toast, and it is still set, which
        // clears the image.
        if (bgimage == null) {
            ToastUtils.showShort(R.string.not_support_1d_format);
        }
        barcodeImage.setImageBitmap(bgimage);


    }

    /**
     * Persists the type, maps it to a format and redraws the barcode at once.
     */
    public void setBarcodeFormat(int barCodeType) {
        baseData.setBarCodeType(barCodeType);
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(barCodeType);
        refreshBarcode();
    }

    /**
     * Uses the same alignment mapping as applyTextStyle, and stores the value first so it survives
     * a later restyle.
     */
    public void setFontTextAlign(int alignHorizontal) {
        baseData.getFont().setAlignHorizontal(alignHorizontal);
        // 文本对齐
        switch (baseData.getFont().getAlignHorizontal()) {
            case 0:
                topText.setGravity(Gravity.END);
                bottomText.setGravity(Gravity.END);
                break;
            case 1:
                topText.setGravity(Gravity.CENTER_HORIZONTAL);
                bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                topText.setGravity(Gravity.START);
                bottomText.setGravity(Gravity.START);
                break;
            default:
                break;
        }
    }

    /**
     * Only the text size changes. The barcode bitmap is not regenerated here, so its height stays
     * based on the previous font metrics until refreshBarcode runs.
     */
    public void setFontTextFont(float fontSize) {
        baseData.getFont().setFontSize(fontSize);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
    }

    /**
     * A null format is replaced by an empty Format so buildText never reads a null format. The
     * barcode is regenerated from the new prefix, number and suffix.
     */
    public void setFormat(Format format) {
        if (format == null) {
            format = new Format();
        }
        baseData.setFormat(format);

        refreshBarcode();
        String text = buildText(baseData);
        topText.setText(text);
        bottomText.setText(text);
    }

    /**
     * 设置文字显示位置
     */
    public void setTextLocation(int textLocation) {
        // Location 0 shows the bottom row, 1 hides both and blanks their text, and 2 shows the top
        // row. The row shown gets WRAP_CONTENT, which refreshBarcode treats as non-zero and
        // measures. An unknown value leaves the layout unchanged but is still stored.
        switch (textLocation) {
            case 0:// 下方
                topText.getLayoutParams().height = 0;
                topText.setLayoutParams(topText.getLayoutParams());

                bottomText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomText.setLayoutParams(bottomText.getLayoutParams());
                bottomText.setText(buildText(baseData));
                topText.setText(buildText(baseData));
                break;
            case 1:// 不显示
                topText.getLayoutParams().height = 0;
                topText.setLayoutParams(topText.getLayoutParams());

                bottomText.getLayoutParams().height = 0;
                bottomText.setLayoutParams(bottomText.getLayoutParams());
                bottomText.setText("");
                topText.setText("");
                break;
            case 2:// 上方
                topText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                topText.setLayoutParams(topText.getLayoutParams());

                bottomText.getLayoutParams().height = 0;
                bottomText.setLayoutParams(bottomText.getLayoutParams());
                bottomText.setText(buildText(baseData));
                topText.setText(buildText(baseData));

                break;
            default:
                break;
        }
        baseData.setTextLocation(textLocation);
    }

    /**
     * Renders the serial at loopIndex steps from the initial number, with the same height budget
     * as refreshBarcode. The offset is kept in the field, but buildText, getText and
     * refreshBarcode still use the initial number. Both rows get plain text, without the underline
     * span.
     */
    public void setNumberPrintText(int loopIndex) {
        this.numberOffset = loopIndex;
        String numberText = buildNumberText(baseData);
        int width = getContentWidth();

        int topTextHeight = topText.getLayoutParams().height != 0 ? measureTextHeight(topText) : 0;
        int bottomTextHeight = bottomText.getLayoutParams().height != 0 ? measureTextHeight(bottomText) : 0;

        int height = getContentHeight() - topTextHeight - bottomTextHeight;

        Bitmap bgimage = BarcodeEncoder.createBarcode(numberText,
                barcodeFormat, width, height, false);

        if (bgimage == null) {
            ToastUtils.showShort(R.string.not_support_1d_format);
        }
        barcodeImage.setImageBitmap(bgimage);

        topText.setText(numberText);
        bottomText.setText(numberText);
    }

    /**
     * Inflates with no parent; addToContainer supplies the layout params when it adds the returned
     * root. It also assigns the four child fields used everywhere else.
     */
    private View getOtherView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_draw_bar_show_view, null);
        sizeChangeView = root.findViewById(R.id.rlSizeChangeView);
        topText = root.findViewById(R.id.tvTop);
        bottomText = root.findViewById(R.id.tvBottom);
        barcodeImage = root.findViewById(R.id.ivImage);
        return root;
    }

    /**
     * Converts a resized pixel width back to data units. For example, 300 px at zoom 1.5 gives
     * 200, and getContentWidth turns that back into 300.
     */
    @Override
    public void applyWidth(int width) {
        baseData.setWidth(Math.round(width / getZoom()));
    }

    @Override
    public void applyHeight(int height) {
        baseData.setHeight(Math.round((height / getZoom())));
    }

    /**
     * The data keeps the unzoomed size, so the on-screen size is multiplied by the zoom, the same
     * scaling as the content box.
     */
    public float getScaledFontSize() {
        return baseData.getFont().getFontSize() * getZoom();
    }

    @Override
    protected View getChangeSizeView() {
        return sizeChangeView;
    }


    public SerialBarPrintData getData() {
        return baseData;
    }


    /**
     * Same as getText: the unoffset serial text.
     */
    public String getGenerateText() {
        return buildText(baseData);
    }

    public String getText() {
        return buildText(baseData);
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

    /**
     * Only swaps the data reference; nothing on screen changes until the views are refreshed.
     */
    public void setData(SerialBarPrintData baseData) {
        this.baseData = baseData;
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

    /**
     * Measures one line of the view's paint, font padding included, as the text view shows it.
     */
    private int measureTextHeight(TextView textView) {
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        return fm.bottom - fm.top;
    }

}
