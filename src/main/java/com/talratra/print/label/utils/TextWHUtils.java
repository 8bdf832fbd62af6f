/*
 * Measures the width and line height of a text at a given size with a new default TextPaint and
 * returns them as {width, height}.
 */
package com.talratra.print.label.utils;

import android.graphics.Paint;
import android.text.TextPaint;

public class TextWHUtils {


    /**
     *
     * @param text 文字
     * @param fontSize 字体大小
     * @return 1、文字宽度
     *         2、文字高度
     */
    public static float[] getTextHeightWidth(String text, float fontSize){
        TextPaint mPaint = new TextPaint();
        Paint.FontMetrics fm = null;
        mPaint.setTextSize(fontSize);
        float width = mPaint.measureText(text);
        fm = mPaint.getFontMetrics();
        // bottom minus top spans the font's full glyph extent, so the height is slightly larger
        // than ascent plus descent.
        float h = fm.bottom - fm.top;
        return new float[]{width,h};
    }
}
