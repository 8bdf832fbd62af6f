/*
 * Shows a serial-number barcode element with a caption line, drawn at the size held in its data
 * object. The data keeps width, height and font size unzoomed. The view multiplies them by the
 * zoom for screen pixels and divides back when the user resizes it. addViewOnParent must run
 * first, because it inflates the child layout and binds the two captions and the image that every
 * later UI method uses. The caption text is prefix + number + suffix. The barcode bitmap is
 * encoded from that same text at the view's width and at whatever height the visible caption
 * leaves.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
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

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.talratra.print.label.R;
import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import barcode2.BarcodeEncoder;
import com.talratra.print.label.print.data.SerialBarPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.TextWHUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 条形码
 */
public class SerialBarPrintView extends BasePrintView<SerialBarPrintData> {

    RelativeLayout rlSizeChangeView;
    TextView tvTop;
    TextView tvBottom;
    ImageView imageView;
    /**
     * Format used for every encode. It stays CODE_128 until addViewOnParent or setBarcodeFormat
     * replaces it with the format looked up from the data's bar-code type.
     */
    private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    public SerialBarPrintView(Context context) {
        super(context);
    }

    /**
     * Only stores data and zoom here; the child views exist once addViewOnParent runs. A Z of 899
     * places this below views with a higher Z, such as the serial label view's 900.
     */
    public SerialBarPrintView(Context context, SerialBarPrintData data, float initZoom) {
        super(context);
        this.data = data;
        setZoom(initZoom);
        setPadding(0, 0, 0, 0);
        setZ(899f);
    }

    @Override
    protected View getChangeSizeView() {
        return rlSizeChangeView;
    }

    @Override
    public int produceViewWidth() {
        // Zoomed pixel width, rounded. For example, width 200 at zoom 1.5 gives 300.
        return Math.round(data.getWidth() * getZoom());
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom());
    }

    public float produceTextSize() {
        return data.getFont().getFontSize() * getZoom();
    }

    @Override
    public void onDoubleClick() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public void updateViewWidth(int widthFinal) {
        // Inverse of produceViewWidth, so the data stays unzoomed: 300 px at zoom 1.5 is stored as
        // 200.
        data.setWidth(Math.round(widthFinal / getZoom()));
    }

    @Override
    public void updateViewHeight(int heightFinal) {
        data.setHeight(Math.round(heightFinal / getZoom()));
    }

    /**
     * Inflated without a parent so it can be added to the real container with explicit layout
     * params. The four fields it binds are null until this runs.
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
     * Both captions always get the same text and style. setTextLocation decides which one has any
     * height.
     */
    public void changUiByData(SerialBarPrintData data) {
        // 设置颜色
        tvTop.setTextColor(getResources().getColor(android.R.color.black));
        tvBottom.setTextColor(getResources().getColor(android.R.color.black));

        // 设置字体大小
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());

        String text = generateText(data);
        // 设置文本
        tvTop.setText(text);
        tvBottom.setText(text);

        // Mapping: 0 gives END, 1 gives centre, 2 gives START. Any other value leaves the gravity
        // as it was.
        int align = data.getFont().getAlignHorizontal();
        switch (align) {
            case 0:
                tvTop.setGravity(Gravity.END);
                tvBottom.setGravity(Gravity.END);
                break;
            case 1:
                tvTop.setGravity(Gravity.CENTER_HORIZONTAL);
                tvBottom.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                tvTop.setGravity(Gravity.START);
                tvBottom.setGravity(Gravity.START);
                break;
        }

        // TextView.setLetterSpacing exists only from API 21, so older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            tvTop.setLetterSpacing(data.getFont().getWordSpacing());
            tvBottom.setLetterSpacing(data.getFont().getWordSpacing());
        }

        // A row spacing of zero or below falls back to a multiplier of 1, normal line height.
        if (data.getFont().getRowSpacing() <= 0) {
            tvTop.setLineSpacing(0, 1);
            tvBottom.setLineSpacing(0, 1);
        } else {
            tvTop.setLineSpacing(0, data.getFont().getRowSpacing());
            tvBottom.setLineSpacing(0, data.getFont().getRowSpacing());
        }
        if (data.getFont().isBold()) {
            tvTop.getPaint().setFakeBoldText(true);
            tvBottom.getPaint().setFakeBoldText(true);
        } else {
            tvTop.getPaint().setFakeBoldText(false);
            tvBottom.getPaint().setFakeBoldText(false);
        }

        // The underline is applied as a span, so this overwrites the plain text set above.
        if (data.getFont().isUnderLine()) {
            tvTop.setText(new SpanUtils().append(text).setUnderline().create());
            tvBottom.setText(new SpanUtils().append(text).setUnderline().create());
        } else {
            tvTop.setText(text);
            tvBottom.setText(text);
        }
        if (data.getFont().isItalics()) {
            tvTop.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            tvBottom.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            tvTop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvBottom.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Runs last because location 1 blanks both captions, which must override the text set
        // above.
        setTextLocation(data.getTextLocation());

    }

    public void setFontTextAlign(int align) {
        data.getFont().setAlignHorizontal(align);
        int uiAlign = data.getFont().getAlignHorizontal();
        switch (uiAlign) {
            case 0:
                tvTop.setGravity(Gravity.END);
                tvBottom.setGravity(Gravity.END);
                break;
            case 1:
                tvTop.setGravity(Gravity.CENTER_HORIZONTAL);
                tvBottom.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                tvTop.setGravity(Gravity.START);
                tvBottom.setGravity(Gravity.START);
                break;
        }
    }


    /**
     * Order matters here: attach and position this frame, then put the inflated children into the
     * real container at the zoomed size, then style them, then encode the barcode.
     */
    public void addViewOnParent(ViewGroup parentView) {
        parentView.addView(SerialBarPrintView.this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setX(produceViewX());
        setY(produceViewY());
//        填充到实际的容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                produceViewWidth(),
                produceViewHeight());
        getRealContainer().addView(getOtherView(), layoutParams);
        choose(false);
        tvBottom.setText(generateText(data));
        tvTop.setText(generateText(data));
        // Collapses the top caption by default; changUiByData then applies the stored location
        // through setTextLocation.
        tvTop.getLayoutParams().height = 0;
        tvTop.setLayoutParams(tvTop.getLayoutParams());
        changUiByData(data);
        // The format must be resolved before refreshImageView encodes the bitmap.
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(data.getBarCodeType());
        refreshImageView();
        initRoutation();
        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());
        setBorderUiOnView(produceViewWidth(), produceViewHeight());
    }

    /**
     * Barcode height is the view height minus each shown caption. For example, a 200 px view with
     * a 40 px bottom caption and a collapsed top caption gives a 160 px barcode. A null bitmap
     * shows a toast and clears the image.
     */
    public void refreshImageView() {
        int width = produceViewWidth();
        int top = 0;
        int bottom = 0;
        // A layout height of 0 is how setTextLocation marks a caption as collapsed, so that
        // caption takes no space.
        if (tvTop.getVisibility() == VISIBLE && tvTop.getLayoutParams().height != 0) {
            top = getTextHeight(tvTop);
        }
        if (tvBottom.getVisibility() == VISIBLE && tvBottom.getLayoutParams().height != 0) {
            bottom = getTextHeight(tvBottom);
        }
        int height = produceViewHeight() - top - bottom;
        Bitmap bitmap = BarcodeEncoder.createBarcode(generateText(data), barcodeFormat, width, height, false);
        if (null == bitmap) {
            ToastUtils.showShort(R.string.not_support_1d_format);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Measures one line of the view's paint, font padding included, as the text view shows it.
     */
    private int getTextHeight(TextView textView) {
        // bottom − top covers the font's full extent rather than only ascent and descent.
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        return fm.bottom - fm.top;
    }


    /**
     * Stores the type code first so the data matches what is drawn, then re-encodes.
     */
    public void setBarcodeFormat(int format) {
        data.setBarCodeType(format);
        barcodeFormat = BarcodeFormatUtils.getBarcodeFormat(format);
        refreshImageView();
    }

    /**
     * 0 puts the text below, 1 shows no text (both collapsed and blank), 2 puts the text above.
     * Other values change only the stored location. The barcode is not re-encoded here;
     * refreshImageView must run to resize it into the freed or taken space.
     */
    public void setTextLocation(int location) {

        switch (location) {
            case 0:
                tvTop.getLayoutParams().height = 0;
                tvTop.setLayoutParams(tvTop.getLayoutParams());
                tvBottom.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvBottom.setLayoutParams(tvBottom.getLayoutParams());
                tvBottom.setText(generateText(data));
                tvTop.setText(generateText(data));
                break;
            case 1:
                tvTop.getLayoutParams().height = 0;
                tvTop.setLayoutParams(tvTop.getLayoutParams());
                tvBottom.getLayoutParams().height = 0;
                tvBottom.setLayoutParams(tvBottom.getLayoutParams());
                tvBottom.setText("");
                tvTop.setText("");
                break;
            case 2:
                tvTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvTop.setLayoutParams(tvTop.getLayoutParams());
                tvBottom.getLayoutParams().height = 0;
                tvBottom.setLayoutParams(tvBottom.getLayoutParams());
                tvBottom.setText(generateText(data));
                tvTop.setText(generateText(data));
                break;
        }
        data.setTextLocation(location);
    }


    /**
     * The size is stored unzoomed and displayed zoomed. The barcode is not re-encoded.
     */
    public void setFontTextFont(float textSize) {
        data.getFont().setFontSize(textSize);
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, produceTextSize());
    }

    public SerialBarPrintData getData() {
        return data;
    }

    public void setData(SerialBarPrintData serialBarcodePrintData) {
        this.data = serialBarcodePrintData;
    }

    @Override
    public void drawOnPrintForReady() {

    }

    /**
     * Scales from a 750-px reference width: a 1500-px screen gives scale 2 and font size 80. Width
     * is the text measured at a fixed size of 32, doubled and scaled. Height is that text height
     * plus 100 × scale.
     */
    public static SerialBarPrintData createSerialBrData(float screenWidth) {
        SerialBarPrintData data = new SerialBarPrintData();
        Font font = new Font();
        font.setAlignHorizontal(1);
        float tempTextSize = 32;
        float scale = screenWidth / 750;
        font.setFontSize(40 * scale);
        Format format = new Format();
        format.setPrefix("12345678");
        data.setFormat(format);
        data.setFont(font);
//        计算宽高
        float[] widthHeight = TextWHUtils.getTextHeightWidth(generateText(data), tempTextSize);
        data.setX(10);
        data.setY(10);
        data.setBarCodeType(3);
        data.setWidth((int) (widthHeight[0] * 2 * scale));
        data.setHeight((int) (widthHeight[1] + scale * 100f));
        data.setTextLocation(0);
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


    /**
     * Static so createSerialBrData can build text before any view exists. For example, prefix "A",
     * number 5 and suffix "B" give "A5B". An empty or null prefix or suffix is skipped.
     */
    private static String generateText(SerialBarPrintData data) {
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

    /**
     * A null format is replaced with a new Format, so generateText always has one to read.
     */
    public void setFormat(Format format) {
        if (null == format) {
            format = new Format();
        }
        data.setFormat(format);
        refreshImageView();
        String text = generateText(data);
        tvTop.setText(text);
        tvBottom.setText(text);
    }

    public String getText() {
        return generateText(data);
    }


    /**
     * Uses the same height calculation as refreshImageView but encodes the value for this print
     * index. The stored format is not changed, so later refreshes show the initial number again.
     */
    public void setNumberPrintText(int printCount) {
        this.printCount = printCount;
        String value = generateTextWithPrintData(data);
        int width = produceViewWidth();
        int top = 0;
        int bottom = 0;
        if (tvTop.getVisibility() == VISIBLE && tvTop.getLayoutParams().height != 0) {
            top = getTextHeight(tvTop);
        }
        if (tvBottom.getVisibility() == VISIBLE && tvBottom.getLayoutParams().height != 0) {
            bottom = getTextHeight(tvBottom);
        }
        int height = produceViewHeight() - top - bottom;
        Bitmap bitmap = BarcodeEncoder.createBarcode(value, barcodeFormat, width, height, false);
        if (null == bitmap) {
            ToastUtils.showShort(R.string.not_support_1d_format);
        }
        imageView.setImageBitmap(bitmap);
        tvTop.setText(value);
        tvBottom.setText(value);
    }

    /**
     * Print index used only by generateTextWithPrintData. It is 0 until setNumberPrintText sets
     * it.
     */
    private int printCount = 0;

    private String generateTextWithPrintData(SerialBarPrintData data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getFormat().getPrefix())) {
            builder.append(data.getFormat().getPrefix());
        }
        // Evaluated left to right, the numbers are added before the string is joined. For example,
        // initial 100, increment 2 and count 3 give 106.
        builder.append(data.getFormat().getInitialNumber() + data.getFormat().getIncrementalData() * printCount + "");

        if (!TextUtils.isEmpty(data.getFormat().getSuffix())) {
            builder.append(data.getFormat().getSuffix());
        }
        return builder.toString();
    }

    public String getGenerateText() {
        return generateText(data);
    }
}
