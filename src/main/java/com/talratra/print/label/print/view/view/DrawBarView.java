/*
 * Shows a barcode label item: an inflated layout holds optional captions above and below an image,
 * and the barcode bitmap is regenerated from the model's text, format and zoomed size.
 * DrawBarPrintData is the unzoomed model. applyTextStyle copies its font settings to both
 * captions, and setTextLocation decides which caption takes space by collapsing the other to
 * height 0. renderBarcode subtracts the caption heights, so captions have to be in their final
 * location before the bitmap is drawn, and addToParent follows that order. The view fields are
 * filled by getOtherView inside addToParent, so setters need that call first.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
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

import barcode2.BarcodeEncoder;

import com.blankj.utilcode.util.SpanUtils;
import com.google.zxing.BarcodeFormat;
import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.DrawBarPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.TextWHUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 该View主要用来显示条形码
 */
public class DrawBarView extends PrintItemView<DrawBarPrintData> {

    /**
     * Filled from the inflated layout in getOtherView; null until addToParent runs.
     */
    TextView topText;
    TextView bottomText;
    ImageView barImage;
    RelativeLayout sizeChangeContainer;


    public DrawBarView(Context context, @NonNull DrawBarPrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        this.setZoom(zoom);
        this.setPadding(0, 0, 0, 0);
        this.setZ(899);
    }

    /**
     * Read by renderBarcode. It stays CODE_128 until addToParent or setBarcodeFormat resolves it
     * from the model's barcode type.
     */
    private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    /**
     * Builds a default model at (10, 10) with centred text shown below (location 0). The zoom
     * argument acts as a width on a 750 scale. At 750 the scale is 1, giving font size 40, a width
     * of twice the text width, and a height of the text height plus 100. The text is measured at a
     * fixed size of 32.
     */
    public static DrawBarPrintData createBarcodeData(String text, float zoom) {
        DrawBarPrintData data = new DrawBarPrintData();

        Font font = new Font();
        font.setAlignHorizontal(1);
        float scale = zoom / 750.0f;
        font.setFontSize(40 * scale);
        data.setText(text);
        data.setFont(font);

        float[] wh = TextWHUtils.getTextHeightWidth(text, 32);
        data.setX(10);
        data.setY(10);
        data.setBarCodeType(3);
        data.setWidth((int) (wh[0] * 2 * scale));
        data.setHeight((int) (wh[1] + scale * 100));

        data.setTextLocation(0);
        return data;
    }

    /**
     * Measures one line of this view's paint, font padding included, as the text view shows it.
     */
    private int measureTextHeight(TextView textView) {
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        return fm.bottom - fm.top;
    }

    /**
     * Inflated without a parent, so the layout parameters come from the addView call in
     * addToParent.
     */
    private View getOtherView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_draw_bar_show_view, null);
        sizeChangeContainer = contentView.findViewById(R.id.rlSizeChangeView);
        topText = (TextView) contentView.findViewById(R.id.tvTop);
        bottomText = (TextView) contentView.findViewById(R.id.tvBottom);
        barImage = (ImageView) contentView.findViewById(R.id.ivImage);
        return contentView;
    }

    /**
     * Styles both captions the same way whichever one is shown, then ends with setTextLocation so
     * the model's text location decides which caption keeps its height.
     */
    public void applyTextStyle(DrawBarPrintData textData) {
        topText.setTextColor(getResources().getColor(android.R.color.black));
        bottomText.setTextColor(getResources().getColor(android.R.color.black));

        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize());
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize());
        topText.setText(textData.getText());
        bottomText.setText(textData.getText());


        // 对齐方式
        switch (textData.getFont().getAlignHorizontal()) {
            case 0:// 右对齐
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
        }

        // 字间距
        topText.setLetterSpacing(textData.getFont().getWordSpacing());
        // Word spacing goes to setLetterSpacing, which TextView reads in ems, for both captions.
        bottomText.setLetterSpacing(textData.getFont().getWordSpacing());

        // 行距
        if (textData.getFont().getRowSpacing() <= 0) {
            topText.setLineSpacing(0.0F, 1f);
            bottomText.setLineSpacing(0.0F, 1f);
        } else {
            topText.setLineSpacing(0.0F, textData.getFont().getRowSpacing());
            bottomText.setLineSpacing(0.0F, textData.getFont().getRowSpacing());

        }


        // 字重
        if (textData.getFont().isBold()) {
            TextPaint paint = topText.getPaint();
            paint.setFakeBoldText(true);
            bottomText.getPaint().setFakeBoldText(true);
        } else {
            TextPaint paint = topText.getPaint();
            paint.setFakeBoldText(false);
            bottomText.getPaint().setFakeBoldText(false);
        }

        // The text is set again here, with an underline span when underline is on, replacing the
        // plain text set above.
        if (textData.getFont().isUnderLine()) {
            topText.setText(new SpanUtils()
                    .append(textData.getText())
                    .setUnderline()
                    .create());

            bottomText.setText(new SpanUtils()
                    .append(textData.getText())
                    .setUnderline()
                    .create());
        } else {
            topText.setText(textData.getText());
            bottomText.setText(textData.getText());
        }

        // 斜体
        if (textData.getFont().isItalics()) {
            topText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            bottomText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            topText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bottomText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        setTextLocation(textData.getTextLocation());

    }

    /**
     * 绘制条形码
     */
    public void renderBarcode () {
        // 条形码的长度
        int barcodeWidth = getContentWidth();
        // 上方文本的高度
        int topHeight = topText.getVisibility() == VISIBLE && topText.getLayoutParams().height != 0 ? measureTextHeight(topText) : 0;
        // 下方文本的高度
        int bottomHeight = bottomText.getVisibility() == VISIBLE && bottomText.getLayoutParams().height != 0 ? measureTextHeight(bottomText) : 0;

        // The bitmap gets the full content width and whatever height remains after the shown
        // captions. A caption counts only when it is visible and not collapsed to height 0. Its
        // height comes from font metrics, so this works before layout: content 150 px with a 30 px
        // bottom caption gives a 120 px barcode.
        int height = getContentHeight() - topHeight - bottomHeight;
        Bitmap barBitmap = BarcodeEncoder.createBarcode(this.baseData.getText(), barcodeFormat, barcodeWidth, height, false);
        barImage.setImageBitmap(barBitmap);
    }

    /**
     * 设置条形码格式，并重新绘制条形码。
     * @param codeType
     */
    public void setBarcodeFormat(int codeType) {
        // Stores the code and resolves it to a ZXing format before redrawing, because
        // renderBarcode reads only the field.
        baseData.setBarCodeType(codeType);
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(codeType);
        renderBarcode();
    }

    /**
     * Redraws before updating the captions; the bitmap is encoded from the model text, not the
     * caption text.
     */
    public void setFontText (String str) {
        baseData.setText(str);
        renderBarcode();
        bottomText.setText(baseData.getText());
        topText.setText(baseData.getText());
    }

    public void setFontTextAlign(int i) {
        baseData.getFont().setAlignHorizontal(i);
        // 对齐方式
        switch (baseData.getFont().getAlignHorizontal()) {
            case 0:// 右对齐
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
        }
    }

    /**
     * Resizes only the captions. The barcode is not redrawn, so its height stays as the last
     * renderBarcode computed it.
     */
    public void setFontTextFont(float f) {
        baseData.getFont().setFontSize(f);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize());
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize());
    }

    /**
     * A caption is collapsed by setting its layout height to 0 rather than hiding it, and
     * renderBarcode treats height 0 as absent. Codes other than 0 to 2 change no views but are
     * still stored.
     */
    public void setTextLocation(int loc) {
        // 条形码文本位置 0:下方；1:不显示；2上方
        switch (loc) {
            case 0:
                topText.getLayoutParams().height = 0;
                topText.setLayoutParams(topText.getLayoutParams());
                bottomText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomText.setLayoutParams(bottomText.getLayoutParams());
                bottomText.setText(baseData.getText());
                topText.setText(baseData.getText());
                break;
            case 1:
                topText.getLayoutParams().height = 0;
                topText.setLayoutParams(topText.getLayoutParams());
                bottomText.getLayoutParams().height = 0;
                bottomText.setLayoutParams(bottomText.getLayoutParams());
                bottomText.setText("");
                topText.setText("");
                break;
            case 2:
                topText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                topText.setLayoutParams(topText.getLayoutParams());
                bottomText.getLayoutParams().height = 0;
                bottomText.setLayoutParams(bottomText.getLayoutParams());
                bottomText.setText(baseData.getText());
                topText.setText(baseData.getText());
                break;
        }

        baseData.setTextLocation(loc);
    }

    /**
     * The content layout is inflated at the zoomed size and the top caption is collapsed. Styling
     * then applies the stored text location and the format is resolved from the stored type. Only
     * after that is the barcode drawn, so its height subtracts the final caption heights. The
     * item's own size is then set from the model and the handles are placed.
     */
    public void addToParent(ViewGroup layout) {
        layout.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setX(getViewX());
        this.setY(getViewY());

        FrameLayout.LayoutParams textlp = new FrameLayout.LayoutParams(this.getContentWidth(), this.getContentHeight());
        this.getRealContainer().addView(getOtherView(), textlp);
        updateSelection(false);

        bottomText.setText(baseData.getText());
        topText.setText(baseData.getText());
        topText.getLayoutParams().height = 0;
        topText.setLayoutParams(topText.getLayoutParams());

        this.applyTextStyle(this.baseData);

        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(baseData.getBarCodeType());
        renderBarcode();
        updateRotation();

        this.setNewHeight(this.getContentHeight());
        this.setNewWidth(this.getContentWidth());
        this.layoutHandles(this.getContentWidth(), this.getContentHeight());
    }


    @Override
    public void applyWidth(int width) {
        // Pixel width back to model units, rounded: 300 px at zoom 2 stores 150.
        this.baseData.setWidth(Math.round(width / this.getZoom()));
    }

    @Override
    public void applyHeight(int height) {
        this.baseData.setHeight(Math.round(height / this.getZoom()));
    }

    @Override
    protected View getChangeSizeView() {
        // The whole caption-and-image container is the size-change view; it is null before
        // addToParent.
        return sizeChangeContainer;
    }

    private void updateRotation() {
        // Rotate codes 1 to 3 become 90, 180 and 270 degrees; any other value is upright.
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
     * 双击事件
     */
    @Override
    public void onItemDoubleTap() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public int getContentHeight() {
        return Math.round(baseData.getHeight() * (getZoom()));
    }

    @Override
    public int getContentWidth() {
        return Math.round(baseData.getWidth() * (getZoom()));
    }

    /**
     * Zoomed font size in pixels, applied to the captions with COMPLEX_UNIT_PX.
     */
    public float getScaledFontSize() {
        return baseData.getFont().getFontSize() * (getZoom());
    }

    public DrawBarPrintData getData() {
        return baseData;
    }

    public void setData(DrawBarPrintData data) {
        this.baseData = data;
    }
}
