/*
 * Places an editable text element on a label editing container and keeps a TextLabelData object
 * and a TextComposingView in step. Each setter writes the data first and then applies it to the
 * view, with sizes stored unscaled and multiplied by the zoom factor for display. addViewOnParent
 * must run first, since it creates the text view that the other instance methods touch; it applies
 * the data at once, then loads the font list off the main thread and sets the typeface when the
 * result arrives. Height follows the text: after a size or width change the view is re-measured in
 * a posted task and the border is redrawn. Two static factories build default data, one centred in
 * a preview area scaled from the print size.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.R;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.FontFamily;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.utils.MathUtils;
import com.talratra.print.label.utils.TextWHUtils;
import com.talratra.print.label.view.TextComposingView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *Describ: 文本打印控件，包含 文字变大， 文字变小， 颜色
 *
 */
public class TextPrintView extends BasePrintView<TextLabelData> {

    /**
     * Null until addViewOnParent creates it.
     */
    private  TextComposingView textView;

    public TextPrintView(Context context, TextLabelData data, float zoom) {
        super(context);
        this.data = data;
        setZoom(zoom);
        setPadding(0,0,0,0);
        // A z of 900 keeps text above the serial QR element at 899.
        setZ(900);
    }


    @Override
    public int produceViewWidth() {
        return Math.round(data.getWidth() * getZoom()) ;
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom() );
    }

    public float produceTextSize() {
        // Font size is stored unscaled; e.g. 34 at zoom 2 gives 68, applied with COMPLEX_UNIT_PX
        // so no further density scaling happens.
        return data.getFontSize() * getZoom() ;
    }

    @Override
    public void updateViewWidth(int newWidth) {
        data.setWidth(Math.round(newWidth / getZoom()));
    }

    @Override
    public void updateViewHeight(int newHeight) {
        data.setHeight(Math.round(newHeight / getZoom()));
    }


    @Override
    protected View getChangeSizeView() {
        return textView;
    }

    @Override
    public void drawOnPrintForReady() {

    }

    @Override
    public void onDoubleClick() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }




    public TextLabelData getData() {
        return data;
    }

    public void setData(TextLabelData data) {
        this.data = data;
    }

    public void addViewOnParent(ViewGroup viewGroup) {
        viewGroup.addView(this, new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight()));

        setX(produceViewX());
        setY(produceViewY());


        // Width is fixed to the element width while height wraps, so the text can break into lines
        // and refreshViewHeight can read the resulting height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(produceViewWidth(), ViewGroup.LayoutParams.WRAP_CONTENT );
        textView = new TextComposingView(getContext());
        textView.setIncludeFontPadding(false);
        ((ViewGroup) getRealContainer()).addView(textView, params);
        choose(false);
        showHeightButton(false);
        // Text, size, alignment and style are applied synchronously here; the typeface arrives
        // later from the font query.
        changUiByData(data);
        firstsetFontFamily(data);
        initRoutation();
    }

    @Override
    public void changeSize(boolean isAdd) {
        // Steps by 2 unscaled units; shrinking is skipped when the result would be 0 or less, so 2
        // stays 2 while 3 becomes 1. Height is refreshed in every case.
        if(isAdd) {
            setFontTextFont(data.getFontSize() + 2);
        } else if (data.getFontSize() - 2 > 0) {
            setFontTextFont(data.getFontSize() - 2);
        }
        refreshViewHeight();
    }

    // 更加数据刷新UI
    public void changUiByData(TextLabelData data) {
        // Colour is always black, whatever the data holds.
        textView.setTextColor(getResources().getColor(android.R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,produceTextSize());
        textView.setText(data.getText());
        // 0 maps to END, 1 to centre and 2 to START; any other value leaves the current gravity.
        switch (data.getAlignHorizontal()) {
            case 0: {
                textView.setGravity(Gravity.END);
                break;
            }
            case 1: {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            }
            case 2: {
                textView.setGravity(Gravity.START);
                break;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(data.getWordSpacing());
        }
        // Non-positive spacing resets to none.
        if (data.getWordSpacing() <= 0.0f) {
            textView.setLetterSpacing(0.0f);
        } else {
            textView.setLetterSpacing(data.getWordSpacing());
        }
        // Row spacing is a line-height multiplier, e.g. 1.5 spaces lines at 1.5 times normal; zero
        // or negative resets it to 1.0.
        if (data.getRowSpacing() <= 0.0f) {
            textView.setLineSpacing(0.0f, 1.0f);
        } else {
            textView.setLineSpacing(0.0f, data.getRowSpacing());
        }
        setFontBold(data.isBold());
        setItalics(data.isItalics());
        textView.setTextUnderLine(data.isUnderLine());
    }



    // 文字加粗
    public void setFontBold(boolean isbold) {
        data.setBold(isbold);
        // Bold is drawn by the paint itself, so the layout is requested again because glyph widths
        // change.
        textView.getPaint().setFakeBoldText(data.isBold());
        textView.requestLayout();
        textView.postInvalidate();
    }

    public void setWordSpacing(float wordSpacing) {
        data.setWordSpacing(wordSpacing);
        changUiByData(data);
    }


    // 文字下划线
    public void setFontUnderLine(boolean underLine) {
        data.setUnderLine(underLine);
        textView.setTextUnderLine(data.isUnderLine());
    }

    // 文字斜体
    public void setItalics(boolean isItalics) {
        data.setItalics(isItalics);
        // A skew of -0.25 slants glyphs to the right to imitate italic, independently of the
        // typeface.
        if(data.isItalics()) {
            if (android.os.Build.VERSION.SDK_INT > 20) {
                textView.getPaint().setTextSkewX(-0.25f);
            } else {
                textView.getPaint().setTextSkewX(-0.25f);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT > 20) {
                textView.getPaint().setTextSkewX(0);
            } else {
                textView.getPaint().setTextSkewX(0);
            }
        }
        textView.requestLayout();
        textView.postInvalidate();
    }

    // 文字显示的内容
    public void setFontText(String fontText) {
        data.setText(fontText);
        // Height is not re-measured here; callers that change line count need refreshViewHeight.
        textView.setText(fontText);
    }

    // 文字大小
    public void setFontTextFont(float size) {
        data.setFontSize(size);
        // Only the size is applied; changeSize follows this with refreshViewHeight.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,produceTextSize());
    }

    // 刷新空间高度
    public void refreshViewHeight() {
        // Posting defers the read until after the pending layout pass, so the text view reports
        // the height of its new content; the border is then redrawn from the real size.
        this.post(new Runnable() {
            @Override
            public void run() {
                setNewHeight((int) textView.getViewHeight() );
                setBorderUiOnView(getRealWidth(), getRealHeight());
            }
        });
    }

    // 文字显示的对齐方式
    public void setFontTextAlign(int textAlign) {
        data.setAlignHorizontal(textAlign);
        switch (data.getAlignHorizontal()) {
            case 0: {
                textView.setGravity(Gravity.END);
                break;
            }
            case 1: {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            }
            case 2: {
                textView.setGravity(Gravity.START);
                break;
            }
        }
    }






    // 宽度变化后按文字实际高度重新设置高度
    @Override
    public void setNewWidth(int newWidth) {
        // A new width changes line wrapping, so height is re-measured.
        super.setNewWidth(newWidth);
        refreshViewHeight();
    }

    public void setLineSpacing(float lineSpecing) {
        data.setRowSpacing(lineSpecing);
        // Unlike changUiByData, this passes the value through without resetting non-positive
        // values.
        textView.setLineSpacing(0.0f, lineSpecing);
    }

    private void firstsetFontFamily(TextLabelData data) {
        final TextLabelData textLabelData = data;
        // The font list is read on the IO scheduler and delivered on the main thread because the
        // callback touches the view; errors are ignored, leaving the current typeface.
        PrintDataBaseUtils.getFontFileDao()
                .getFontFileEntityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FontFileEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FontFileEntity> fontFileEntities) {
                        // This font name uses the system default typeface without any file lookup,
                        // then re-applies italic and bold from the data.
                        if(textLabelData.getFontFamily().getFontName().equals("Hiragino Sans")) {
                            Typeface typeface = Typeface.DEFAULT;
                            textView.setPrintTypeface(typeface);
                            setItalics(TextPrintView.this.data.isItalics());
                            setFontBold(TextPrintView.this.data.isBold());;
                            return;
                        }

                        // The first entity whose name matches wins; if none matches, nothing
                        // changes. A missing local file falls back to the default typeface.
                        for(FontFileEntity fontFileEntity : fontFileEntities) {
                            if(!fontFileEntity.getFontName().equals(textLabelData.getFontFamily().getFontName())) {
                                continue;
                            }
                            // 设置字体
                            if(FileUtils.isFileExists(fontFileEntity.getLocalFile())) {
                                setFontFamily(textLabelData.getFontFamily(), fontFileEntity.getLocalFile());
                            } else {
                                Typeface typeface = Typeface.DEFAULT;
                                textView.setPrintTypeface(typeface);
                                setItalics(TextPrintView.this.data.isItalics());
                                setFontBold(TextPrintView.this.data.isBold());

                            }
                            break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    public void setFontFamily(FontFamily fontFamily, String localFile) {
        data.setFontFamily(fontFamily);

        Typeface typeface = null;
        // localFile is only read for font names other than this one.
        if(fontFamily.getFontName().equals("Hiragino Sans")) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = Typeface.createFromFile(localFile);
        }

        textView.setPrintTypeface(typeface);

        setItalics(data.isItalics());
        setFontBold(data.isBold());
        changUiByData(data);
    }

    public static TextLabelData createCenterTextLabelData(int printHeight, int printWidth) {
        TextLabelData textLabelData = new TextLabelData();
        textLabelData.setAlignHorizontal(1);
        textLabelData.setText(Utils.getApp().getApplicationContext().getString(R.string.double_click_text_edit));
        // Font size scales with the screen at 68 units per 750 px of width, e.g. a 1080 px screen
        // gives 97.92.
        textLabelData.setFontSize(ScreenUtils.getScreenWidth() / 750.0f * 68.0f);
        textLabelData.setWordSpacing(0);
        float[] textHeightWidth = TextWHUtils.getTextHeightWidth(textLabelData.getText(), textLabelData.getFontSize());

        // The preview is the screen width less 80 px, with height following the print aspect: a
        // print 40 high by 60 wide on a 1000 px screen gives 920 by 613.
        int viewWidth= ScreenUtils.getScreenWidth() - 80 ;
        float radio = MathUtils.divide(printHeight, printWidth);
        int viewHeight = (int) (radio * viewWidth);

        float viewWidthOfTextLabelData = viewWidth;
        float viewXOfTextLabelData = 0;
        // Centres the text line vertically: with a text height of 100, (613 - 100) / 2 = 256.5; X
        // is 0 and the full width is used, so alignment 1 centres it horizontally.
        float viewYOfTextLabelData =  (((int)(viewHeight  )) -  textHeightWidth[1] ) / 2;
        textLabelData.setWidth((int) ( viewWidthOfTextLabelData));
        textLabelData.setHeight((int) (textHeightWidth[1]));
        textLabelData.setX((int) (viewXOfTextLabelData));
        textLabelData.setY(viewYOfTextLabelData);
        return textLabelData;
    }

    /**
     * Builds a start-aligned element at the origin whose box is the measured size of the given
     * text.
     */
    public static TextLabelData createTextLabelData(String text, float templeScreenWidth) {
        TextLabelData textLabelData = new TextLabelData();
        textLabelData.setAlignHorizontal(2);
        textLabelData.setText(text);
        textLabelData.setFontSize(templeScreenWidth / 750.0f * 68.0f);
        textLabelData.setWordSpacing(0);
        float[] textHeightWidth = TextWHUtils.getTextHeightWidth(textLabelData.getText(), textLabelData.getFontSize());
        // Index 0 of the measured array is width and index 1 is height.
        textLabelData.setWidth((int) (textHeightWidth[0]));
        textLabelData.setHeight((int) (textHeightWidth[1]));
        textLabelData.setX(0);
        textLabelData.setY(0);
        return textLabelData;
    }


    private void initRoutation() {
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


    @Override
    public int getLimitMinWidth() {
        // Minimum width is one CJK glyph at display size, so at least one character fits on a
        // line.
        float[] textHeightWidth = TextWHUtils.getTextHeightWidth("乐", data.getFontSize() * getZoom());
        return (int) (textHeightWidth[0]);
    }

    @Override
    public int getLimitMinHeight() {
        // Minimum height is the height TextWHUtils reports for the whole text at display size.
        float[] textHeightWidth = TextWHUtils.getTextHeightWidth(data.getText(), data.getFontSize() * getZoom());
        return (int) (textHeightWidth[1]);
    }
}
