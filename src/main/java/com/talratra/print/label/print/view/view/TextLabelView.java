/*
 * Shows a free-text print item in a TextComposingView, with static helpers that build starting
 * data from the screen width or a page width. attachToGroup adds the frame at the zoomed content
 * size and adds the text view with a wrapping height. It then styles the text from the data and
 * starts an asynchronous font lookup that may swap the typeface once the database answers. Sizes
 * and font size are stored unzoomed and multiplied by zoom for display. Setters update the data
 * first and the view second; several then post refreshSize, so the height and handles follow the
 * rewrapped text after layout. Methods that touch composingView need attachToGroup to have run.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.FontFamily;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.utils.MathUtils;
import com.talratra.print.label.utils.TextWHUtils;
import com.talratra.print.label.view.TextComposingView;

import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TextLabelView extends PrintItemView<TextLabelData> {

    /**
     * Created in attachToGroup and null before that.
     */
    private TextComposingView composingView;

    public TextLabelView(Context context, @NonNull TextLabelData data, float zoom) {
        super(context);
        this.baseData = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        setZ(900);
    }

    /**
     * Worked example: if ScreenUtils.getScreenWidth() returns 1336, then mScale is 2 and the font size is 70. pageWidth
     * is (1336 - 80) / 2 = 628. If MathUtils.divide yields 0.5, pageHeight is 314. With a text
     * height of 40, top is (314 - 40) / 2 = 137, which centres the text vertically.
     */
    public static TextLabelData createDefaultData(int numerator, int denominator) {
        TextLabelData data = new TextLabelData();
        data.setAlignHorizontal(1);
        // Starts with the app's placeholder string from resources, centred with alignment code 1.
        data.setText(Utils.getApp().getApplicationContext().getString(R.string.double_click_text_edit));

        // mScale is the screen width over 668; the font size and the page width below are
        // expressed against that reference width.
        float mScale = ScreenUtils.getScreenWidth() / 668f;

        data.setFontSize(35 * mScale);
        data.setWordSpacing(0);

        float[] wh = TextWHUtils.getTextHeightWidth(data.getText(), data.getFontSize());

        //根据纸张高度来定位
        int pageWidth = (int) ((ScreenUtils.getScreenWidth() - 80) / mScale);

        //打印的画面高度
        int pageHeight = (int) (MathUtils.divide(numerator, denominator) * pageWidth);

        // pageWidth removes 80 screen pixels before dividing by mScale, and pageHeight applies the
        // numerator over denominator ratio to it. If the text is taller than the page, top goes
        // negative and the item starts above the page.
        float top = (pageHeight - wh[1]) / 2;

        // Width is fixed at 668, the same reference as mScale, while height is the measured text
        // height.
        data.setWidth(668);
        data.setHeight((int) wh[1]);

        data.setX(0);
        data.setY(top);

        return data;
    }

    public static TextLabelData createTextData(String text, float a4Width) {
        TextLabelData data = new TextLabelData();
        data.setAlignHorizontal(2);
        data.setText(text);
        // Font size follows the page width, so 750 gives 56 and 375 gives 28.
        data.setFontSize(a4Width / 750f * 56);
        data.setWordSpacing(0);

        float[] wh = TextWHUtils.getTextHeightWidth(data.getText(), data.getFontSize());

        // Text wider than the page is boxed at 85% of the page width and wraps, so a width of 750
        // gives 637 after the cast; shorter text keeps its measured width.
        if (wh[0] > a4Width) {
            data.setWidth((int) (a4Width * 0.85));
        } else {
            data.setWidth((int) wh[0]);
        }
        data.setHeight((int) wh[1]);

        data.setX(0);
        data.setY(0);

        return data;
    }

    private void loadFontFile(final TextLabelData mData) {
        // The font list is read on an IO thread and handled on the main thread, where
        // composingView can be touched.
        PrintDataBaseUtils.getFontFileDao().getFontFileEntityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FontFileEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FontFileEntity> entities) {
                        // This one font name skips the list and uses the system default typeface,
                        // then reapplies italics and bold on top of it.
                        if (mData.getFontFamily().getFontName().equals("Hiragino Sans")) {
                            Typeface mTypeface;
                            mTypeface = Typeface.DEFAULT;
                            composingView.setPrintTypeface(mTypeface);

                            setItalics(baseData.isItalics());
                            setFontBold(baseData.isBold());

                        } else {
                            // Only the first entity with a matching name is used. If none matches
                            // or the list is empty, the typeface left by applyPrintStyle stays.
                            for (FontFileEntity item : entities) {
                                if (item.getFontName().equals(mData.getFontFamily().getFontName())) {
                                    //显示在页面上的字体
                                    if (FileUtils.isFileExists(item.getLocalFile())) {
                                        applyTypefaceFromFile(mData.getFontFamily(), item.getLocalFile());
                                    } else {
                                        // A local file that does not exist falls back to the
                                        // default typeface, with italics and bold reapplied.
                                        Typeface mTypeface;
                                        mTypeface = Typeface.DEFAULT;
                                        composingView.setPrintTypeface(mTypeface);
                                        setItalics(baseData.isItalics());
                                        setFontBold(baseData.isBold());
                                    }
                                    break;
                                }
                            }
                        }

                    }

                    // Errors are dropped, leaving the current typeface in place.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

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

    /**
     * Unlike the serial items, the frame is added at the exact zoomed content size rather than
     * with wrap content.
     */
    public void attachToGroup(ViewGroup group) {
        group.addView(this, new FrameLayout.LayoutParams(
                getContentWidth(),
                getContentHeight()
        ));

        setX(getViewX());
        setY(getViewY());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getContentWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);

        composingView = new TextComposingView(getContext());
        // Turning off font padding makes the view's height follow the text lines without extra
        // space above and below.
        composingView.setIncludeFontPadding(false);
        getRealContainer().addView(composingView, params);
        //这里初始化边框大小还有移动的边框
        updateSelection(false);

        setHeightHandleVisible(false);
        // The style is applied before the font loads, so the text shows in the current typeface
        // until the lookup returns.
        applyPrintStyle(baseData);
        loadFontFile(baseData);

        applyRotation();
    }

    public void applyPrintStyle(TextLabelData data) {
        composingView.setTextColor(getResources().getColor(android.R.color.black));
        composingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
        //画图数据
        composingView.setText(data.getText());
        switch (data.getAlignHorizontal()) {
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
        composingView.setLetterSpacing(data.getWordSpacing());

        // Spacing of zero or below is set to 0, and positive values pass through unchanged.
        if (data.getWordSpacing() <= 0) {
            composingView.setLetterSpacing(0f);
        } else {
            composingView.setLetterSpacing(data.getWordSpacing());
        }
        // A row spacing of zero or below means a multiplier of 1; otherwise the value is the
        // line-height multiplier.
        if (data.getRowSpacing() <= 0) {
            composingView.setLineSpacing(0f, 1f);
        } else {
            composingView.setLineSpacing(0, data.getRowSpacing());
        }
        // Bold and italics go through their setters, which write the same values back to the data
        // and request a relayout.
        setFontBold(data.isBold());
        setItalics(data.isItalics());
        composingView.setTextUnderLine(data.isUnderLine());
    }

    public void applyTypefaceFromFile(FontFamily font, File ttfPath) {
        baseData.setFontFamily(font);
        Typeface mTypeface;
        // This font name always uses the default typeface, and ttfPath is not read for it; any
        // other name loads the typeface from ttfPath.
        if (font.getFontName().equals("Hiragino Sans")) {
            mTypeface = Typeface.DEFAULT;
        } else {
            mTypeface = Typeface.createFromFile(ttfPath);
        }

        composingView.setPrintTypeface(mTypeface);
        setItalics(baseData.isItalics());
        setFontBold(baseData.isBold());
        // applyPrintStyle runs last and reapplies size, text, spacing and underline together with
        // the new typeface.
        applyPrintStyle(baseData);
    }

    @Override
    public void stepResize(boolean increase) {
        // Uses the same 2-unit step and lower bound as the serial item, followed by refreshSize so
        // the height and handles track the new text size.
        if (increase) {
            setFontTextFont(baseData.getFontSize() + 2);
        } else if (baseData.getFontSize() - 2 > 0) {
            setFontTextFont(baseData.getFontSize() - 2);
        }

        refreshSize();
    }

    @Override
    public int getLimitMinHeight() {
        //返回上一次的内容高度试试看
        float[] wh = TextWHUtils.getTextHeightWidth(baseData.getText(), baseData.getFontSize() * getZoom());
        // The minimum height is the measured height of the whole text at the zoomed font size.
        return (int) wh[1];
    }

    @Override
    public int getLimitMinWidth() {
        //一个字的宽度作为最小宽度
        float[] wh = TextWHUtils.getTextHeightWidth("乐", baseData.getFontSize() * getZoom());
        // The minimum width is the width of one sample character at the zoomed font size.
        return (int) wh[0];
    }

    public void setFontBold(boolean isBold) {
        baseData.setBold(isBold);
        // requestLayout follows because fake bold widens the glyphs, and postInvalidate redraws
        // the text.
        composingView.getPaint().setFakeBoldText(baseData.isBold());
        composingView.requestLayout();
        composingView.postInvalidate();
    }

    public void setFontText(String text) {
        baseData.setText(text);
        composingView.setText(text);
    }

    public void setFontTextAlign(int textAlign) {
        baseData.setAlignHorizontal(textAlign);
        // Only the gravity changes; codes other than 0, 1 and 2 leave it as before.
        switch (baseData.getAlignHorizontal()) {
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
        baseData.setFontSize(fontSize);
        //这里因为单位是 px , 还得根据缩放倍数调整一下
        composingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize());
    }

    public void setFontUnderLine(boolean isUnderLine) {
        baseData.setUnderLine(isUnderLine);
        composingView.setTextUnderLine(baseData.isUnderLine());
    }

    public void setItalics(boolean isItalics) {
        baseData.setItalics(isItalics);
        // Italics are a skew of -0.25 on the paint rather than an italic typeface, and 0 removes
        // the skew.
        composingView.getPaint().setTextSkewX(baseData.isItalics() ? -0.25f : 0f);
        composingView.requestLayout();
        composingView.postInvalidate();
    }

    public void setLineSpacing(float spacing) {
        baseData.setRowSpacing(spacing);
        // The spacing is stored and passed as the line-height multiplier.
        composingView.setLineSpacing(0, spacing);
    }

    @Override
    public void setNewWidth(int newWidth) {
        super.setNewWidth(newWidth);
        // The height is taken from the rewrapped text after the next layout.
        refreshSize();
    }

    public void setWordSpacing(float spacing) {
        baseData.setWordSpacing(spacing);
        // Reapplies the whole style, because letter spacing is only set inside applyPrintStyle.
        applyPrintStyle(baseData);
    }

    @Override
    public void applyWidth(int width) {
        // Width is stored unzoomed: 300 px at zoom 1.5 saves 200.
        baseData.setWidth(Math.round(width / getZoom()));
    }

    public float getScaledFontSize() {
        // Example: a font size of 20 at zoom 1.5 gives 30 px.
        return baseData.getFontSize() * getZoom();
    }

    public void refreshSize() {
        // Posted so it runs after the pending layout, when getViewHeight reflects the wrapped
        // text; the handles are then laid out around the frame's real size.
        this.post(new Runnable() {
            @Override
            public void run() {
                setNewHeight((int) composingView.getViewHeight());
                layoutHandles(getRealWidth(), getRealHeight());
            }
        });
    }

    @Override
    protected View getChangeSizeView() {
        return composingView;
    }

    public TextLabelData getData() {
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

    public void setData(TextLabelData data) {
        // Only the reference changes; the view keeps its current text and style until
        // applyPrintStyle runs.
        this.baseData = data;
    }


    @Override
    public void applyHeight(int height) {
        baseData.setHeight(Math.round(height / getZoom()));
    }
}
