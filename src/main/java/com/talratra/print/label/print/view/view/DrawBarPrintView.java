/*
 * A label-editor element that shows a barcode image between two text views holding the same text,
 * sized from a DrawBarPrintData model scaled by a zoom factor. addViewOnParent attaches it to a
 * parent, inflates the inner layout that fills tvTop, tvBottom, imageView and rlSizeChangeView,
 * applies the model's font and text location, then encodes the barcode bitmap and applies rotation
 * and size. Setters write each change into the model first and then refresh the affected views.
 * Width, height and font size are kept unzoomed in the model and multiplied by the zoom when read.
 * The view fields are only assigned in getOtherView, so the UI setters rely on addViewOnParent
 * having run first.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.google.zxing.BarcodeFormat;
import com.talratra.print.label.R;
import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import barcode2.BarcodeEncoder;
import com.talratra.print.label.print.data.DrawBarPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.TextWHUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 对象打印view
 */

public class DrawBarPrintView extends BasePrintView<DrawBarPrintData> {


    TextView tvTop;
    ImageView imageView;
    TextView tvBottom;

    /**
     * Starts as CODE_128 and is replaced from the model's barcode type in addViewOnParent and
     * setBarcodeFormat.
     */
    private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
    /**
     * Inner layout handed to the base class as the view whose size follows resizing.
     */
    RelativeLayout rlSizeChangeView;


    public DrawBarPrintView(Context context) {
        super(context);
    }

    /**
     * setZ(899) puts this one above DrawBoxPrintView (898) when both share a parent.
     */
    public DrawBarPrintView(Context context, DrawBarPrintData data, float zoom) {
        super(context);
        this.data = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        setZ(899);

    }

    @Override
    protected View getChangeSizeView() {
        return rlSizeChangeView;
    }

    @Override
    public int produceViewWidth() {
        // The model width is unzoomed; width 200 at zoom 1.5 gives 300 px.
        return Math.round(data.getWidth() * (getZoom()));
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom());
    }

    /**
     * Font size 40 at zoom 0.5 gives 20; callers apply it with COMPLEX_UNIT_PX, so no density
     * scaling is added.
     */
    public float produceTextSize() {
        return data.getFont().getFontSize() * getZoom();
    }

    @Override
    public void onDoubleClick() {
        // The default EventBus delivers the event, with this view as payload, to whatever
        // subscriber handles double clicks.
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public void updateViewWidth(int width) {
        // Inverse of produceViewWidth: 300 px at zoom 1.5 stores 200; rounding can move the stored
        // value by one.
        data.setWidth(Math.round(width / (getZoom())));
    }

    @Override
    public void updateViewHeight(int height) {
        data.setHeight(Math.round(height / (getZoom())));
    }

    @Override
    public void drawOnPrintForReady() {


    }

    /**
     * Inflated with no parent, so the caller supplies layout params.
     */
    private View getOtherView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_draw_bar_show_view, null);

        rlSizeChangeView = view.findViewById(R.id.rlSizeChangeView);

        tvTop = view.findViewById(R.id.tvTop);
        tvBottom = view.findViewById(R.id.tvBottom);
        imageView = view.findViewById(R.id.ivImage);

        return view;
    }

    /**
     * Applies every font attribute from the model to both text views alike, so switching text
     * location later only has to change heights.
     */
    public void changUiByData(DrawBarPrintData data) {
        tvTop.setTextColor(getResources().getColor(android.R.color.black));
        tvBottom.setTextColor(getResources().getColor(android.R.color.black));

        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());

        //文字
        tvTop.setText(data.getText());
        tvBottom.setText(data.getText());

        // 0 maps to END, 1 to CENTER_HORIZONTAL, 2 to START; any other value leaves the gravity
        // unchanged.
        int alignmentByData = data.getFont().getAlignHorizontal();
        switch (alignmentByData) {
            case 0:
                //文字 居右对齐
                tvTop.setGravity(Gravity.END);
                tvBottom.setGravity(Gravity.END);
                break;
            case 1:
                //文字 居中对齐
                tvTop.setGravity(Gravity.CENTER_HORIZONTAL);
                tvBottom.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                //文字 居左对齐
                tvTop.setGravity(Gravity.START);
                tvBottom.setGravity(Gravity.START);
                break;
        }


        // setLetterSpacing exists only from API 21; on older systems word spacing is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvTop.setLetterSpacing(data.getFont().getWordSpacing());
            tvBottom.setLetterSpacing(data.getFont().getWordSpacing());
        }

        // A multiplier of zero or less is replaced by 1.0, the font's natural line height, so it
        // never reaches setLineSpacing.
        if (data.getFont().getRowSpacing() <= 0) {
            tvTop.setLineSpacing(0, 1.0f);
            tvBottom.setLineSpacing(0, 1.0f);
        } else {
            tvTop.setLineSpacing(0, data.getFont().getRowSpacing());
            tvBottom.setLineSpacing(0, data.getFont().getRowSpacing());
        }

        if (data.getFont().isBold()) {
            // The false branch is needed because the same views are restyled and a previous bold
            // setting would otherwise remain.
            tvTop.getPaint().setFakeBoldText(true);
            tvBottom.getPaint().setFakeBoldText(true);
        } else {
            tvTop.getPaint().setFakeBoldText(false);
            tvBottom.getPaint().setFakeBoldText(false);
        }

        // The underline is a span, so this replaces the plain text set above.
        if (data.getFont().isUnderLine()) {
            tvTop.setText(new SpanUtils().append(data.getText()).setUnderline().create());
            tvBottom.setText(new SpanUtils().append(data.getText()).setUnderline().create());
        } else {
            tvTop.setText(data.getText());
            tvBottom.setText(data.getText());
        }

        // defaultFromStyle resets the family to the default typeface in both branches.
        if (data.getFont().isItalics()) {
            Typeface typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
            tvTop.setTypeface(typeface);
            tvBottom.setTypeface(typeface);
        } else {
            tvTop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvBottom.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Runs last; it chooses which text view gets height and sets the text of both views again
        // (empty for "no text").
        setTextLocation(data.getTextLocation());

    }


    /**
     * Stores the alignment, then applies the same 0/1/2 gravity mapping as changUiByData.
     */
    public void setFontTextAlign(int textAlign) {
        data.getFont().setAlignHorizontal(textAlign);
        switch (data.getFont().getAlignHorizontal()) {
            case 0:
                //文字 居右对齐
                tvTop.setGravity(Gravity.END);
                tvBottom.setGravity(Gravity.END);
                break;
            case 1:
                //文字 居中对齐
                tvTop.setGravity(Gravity.CENTER_HORIZONTAL);
                tvBottom.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                //文字 居左对齐
                tvTop.setGravity(Gravity.START);
                tvBottom.setGravity(Gravity.START);
                break;
        }

    }

    /**
     * Adds itself to the parent and positions itself, then puts the inner layout in at zoomed
     * size, then text, style, barcode, rotation and size; refreshImageView comes after
     * changUiByData so text heights reflect the final font and location.
     */
    public void addViewOnParent(ViewGroup viewGroup) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.addView(this, layoutParams);
        setX(produceViewX());
        setY(produceViewY());

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());
        getRealContainer().addView(getOtherView(), layoutParams1);
        choose(false);

        tvBottom.setText(data.getText());
        tvTop.setText(data.getText());
        // tvTop starts collapsed; changUiByData then applies the model's text location.
        tvTop.getLayoutParams().height = 0;
        tvTop.setLayoutParams(tvTop.getLayoutParams());

        changUiByData(data);
        // Must be set before refreshImageView so the bitmap uses the model's format.
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(data.getBarCodeType());
        refreshImageView();
        initRoutation();
        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());

        setBorderUiOnView(produceViewWidth(), produceViewHeight());
    }


    /**
     * Rebuilds the barcode to fill the zoomed width and the height left after the shown text
     * lines; a 300 px view with a 40 px bottom line gives a 260 px barcode.
     */
    public void refreshImageView() {


        int width = produceViewWidth();
        int topHeight = 0;
        // Visibility and layout height decide. A text view collapsed to height 0 by
        // setTextLocation is still VISIBLE, but its text height is not subtracted.
        if (tvTop.getVisibility() == View.VISIBLE && tvTop.getLayoutParams().height != 0) {
            topHeight = getTextHeight(tvTop);
        }
        int bottomHeight = 0;
        if (tvBottom.getVisibility() == View.VISIBLE && tvBottom.getLayoutParams().height != 0) {
            bottomHeight = getTextHeight(tvBottom);
        }
        int imageViewHeight = produceViewHeight() - topHeight - bottomHeight;


        // Encodes the model text in the current format at the computed size and replaces the shown
        // bitmap.
        Bitmap bitmap = BarcodeEncoder.createBarcode(data.getText(), barcodeFormat, width, imageViewHeight, false);
        imageView.setImageBitmap(bitmap);


    }


    /**
     * Counts one line only, so wrapped text still subtracts a single line height.
     */
    private int getTextHeight(TextView tv) {
        // One line of the view's paint, font padding included, as the text view shows it.
        Paint.FontMetricsInt fm = tv.getPaint().getFontMetricsInt();
        // With top -38 and bottom 10 this returns 48.
        return fm.bottom - fm.top;
    }


    /**
     * The model is updated before refreshImageView so the barcode encodes the new text.
     */
    public void setFontText(String newText) {
        data.setText(newText);
        refreshImageView();
        tvBottom.setText(data.getText());
        tvTop.setText(data.getText());
    }


    /**
     * Stores the type in the model, maps it to a zxing format, then re-encodes.
     */
    public void setBarcodeFormat(int barcodeType) {
        data.setBarCodeType(barcodeType);
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(barcodeType);
        refreshImageView();
    }


    /**
     * The unused text view is collapsed to height 0 rather than hidden, which refreshImageView
     * checks; other values change no view but are still stored.
     */
    public void setTextLocation(int type) {

        switch (type) {

            case 2://文字在上方
                tvTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvTop.setLayoutParams(tvTop.getLayoutParams());

                tvBottom.getLayoutParams().height = 0;
                tvBottom.setLayoutParams(tvBottom.getLayoutParams());

                tvBottom.setText(data.getText());
                tvTop.setText(data.getText());

                break;
            case 1://无文字
                tvTop.getLayoutParams().height = 0;
                tvTop.setLayoutParams(tvTop.getLayoutParams());

                tvBottom.getLayoutParams().height = 0;
                tvBottom.setLayoutParams(tvBottom.getLayoutParams());

                tvBottom.setText("");
                tvTop.setText("");

                break;
            case 0://文字在下方
                tvTop.getLayoutParams().height = 0;
                tvTop.setLayoutParams(tvTop.getLayoutParams());

                tvBottom.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvBottom.setLayoutParams(tvBottom.getLayoutParams());

                tvBottom.setText(data.getText());
                tvTop.setText(data.getText());

                break;
            default:
                break;
        }

        data.setTextLocation(type);
    }


    /**
     * Only the text size changes here; the barcode keeps its old height until refreshImageView is
     * called.
     */
    public void setFontTextFont(float newFontSize) {
        data.getFont().setFontSize(newFontSize);
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
    }

    public DrawBarPrintData getData() {
        return data;
    }

    public void setData(DrawBarPrintData data) {
        this.data = data;
    }

    /**
     * Scale f is templeScreenWidth / 750; at 375 f is 0.5, giving font size 20, width twice the
     * measured text width times 0.5 and height the measured text height plus 50. The text is
     * centred and below, the barcode type is 3 and the position is (10, 10).
     */
    public static DrawBarPrintData createData(String text, float templeScreenWidth) {
        DrawBarPrintData result = new DrawBarPrintData();
        Font font = new Font();
        //默认设置居中对齐
        font.setAlignHorizontal(1);

        float f = templeScreenWidth / 750f;
        font.setFontSize(40.0f * f);

        result.setText(text);
        result.setFont(font);


        // Measured at a fixed size 32; element 0 feeds the width and element 1 the height.
        float[] textHeightWidth = TextWHUtils.getTextHeightWidth(text, 32);

        result.setX(10);
        result.setY(10);

        result.setBarCodeType(3);

        result.setWidth((int) (textHeightWidth[0] * 2 * f));
        result.setHeight((int) (textHeightWidth[1] + 100 * f));

        result.setTextLocation(0);

        return result;
    }


    /**
     * Model rotate 1, 2 and 3 map to 90, 180 and 270 degrees; any other value resets to 0.
     */
    private void initRoutation() {
        int rotate = data.getRotate();
        switch (rotate) {
            case 1:
                startRotation(90f);
                break;
            case 2:
                startRotation(180f);
                break;
            case 3:
                startRotation(270f);
                break;
            default:
                startRotation(0f);

        }
    }

}
