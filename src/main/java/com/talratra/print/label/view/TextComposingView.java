/*
 * Paints a TextView's text with its own character-by-character wrapping instead of TextView's
 * layout, since onDraw does not call super. drawComposedText and getViewHeight apply the same
 * wrapping rule against contentWidth, one to draw and one to count lines, so the height set in
 * onMeasure matches what is drawn. Both use the paint taken from the TextView, whose alignment
 * setGravity sets, plus fontMetrics and lineHeight, which setTextSize and setLineSpacing
 * recompute. onMeasure fixes contentWidth before either runs, so each setter requests layout
 * before a redraw.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TextComposingView extends AppCompatTextView {


    /**
     * Set through either setText. onDraw and getViewHeight both call toCharArray on it; TextView's
     * constructor already sets it through the CharSequence setText.
     */
    private String text;
    private boolean underline = false;

    private Paint paint;
    private float lineSpacingMultiplier = 1.0f;
    private Paint.FontMetricsInt fontMetrics;
    private int lineHeight;

    public TextComposingView(Context context) {
        this(context, null);
        // The chained three-argument constructor already ran initPaint; this call only reapplies
        // the same paint settings.
        initPaint();
    }

    public TextComposingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public TextComposingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawComposedText(canvas);
    }

    private void drawComposedText(Canvas canvas) {
        char text[] = this.text.toCharArray();
        // 从左到右开始绘制
        float x = 0 + getPaddingLeft();
        // 由于x、y用于绘制文本基线
        // 可先将y 等于ascent
        float y = Math.abs(fontMetrics.ascent);

        // centerX is the anchor reused by the underline: half the measured width for CENTER, the
        // full measured width for RIGHT, 0 for LEFT. With the paint aligned that way, drawText at
        // x centers or right-aligns each line on that point.
        int centerX = 0;
        float hx = 0;
        if (paint.getTextAlign() != Paint.Align.LEFT) {
            if (paint.getTextAlign() == Paint.Align.CENTER) {
                centerX = getMeasuredWidth() / 2;
                x = centerX;
            } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
                x = getMeasuredWidth();
                centerX = getMeasuredWidth();
            }
        } else {
            x = getPaddingLeft();
        }
        StringBuilder charBuilder = new StringBuilder();
        float currentLineWidth = 0.0f;
        // Marks a newline seen on the current line; the newline itself is not appended, and the
        // next character is forced onto a new line.
        boolean isEnterFlag = false;
        // For "ab\ncd": a and b are appended, the newline sets the flag, c finds it set and
        // flushes "ab" before starting the next line, d joins it, and "cd" is drawn after the
        // loop.
        for (int i = 0; i < text.length; i++) {
            float charWidth = paint.measureText("" + text[i]);
            // 一行能绘制下当前字符 增加字符
            if ((currentLineWidth + charWidth) <= contentWidth && !isEnterFlag) {
                if ("\n".equals(Character.toString(text[i]))) {
                    isEnterFlag = true;
                } else {
                    currentLineWidth += charWidth;
                    charBuilder.append(text[i]);
                }
                continue;
            }
            // 换行绘制
            if (underline) {
                if (paint.getTextAlign() == Paint.Align.LEFT) {
                    hx = 0.0f;
                } else if (paint.getTextAlign() == Paint.Align.CENTER) {
                    hx = centerX - currentLineWidth / 2.0f;
                } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
                    hx = centerX - currentLineWidth;
                }
                // The underline sits half the descent below the baseline and spans the line just
                // ended; for CENTER with measured width 200 and a line of 80 it runs from 60 to
                // 140.
                canvas.drawLine(hx, y + (Math.abs(fontMetrics.descent) / 2.0f),
                        hx + currentLineWidth, y + (Math.abs(fontMetrics.descent) / 2.0f), paint);
            }
            canvas.drawText(charBuilder.toString(), x, y, paint);
            // 计算下一行开始绘制的基线，推进高度为行间距
            y += lineHeight * lineSpacingMultiplier;
            charBuilder = new StringBuilder();
            // The new line starts with the character that did not fit, so its width is counted
            // now.
            currentLineWidth = charWidth;
            if (!"\n".equals(Character.toString(text[i]))) {
                charBuilder.append(text[i]);
            } else {
                // A newline that forces the flush, as the second one in "a\n\nb", leaves a blank
                // line, so y advances twice.
                y += lineHeight * lineSpacingMultiplier;
            }

            isEnterFlag = false;
        }

        // 将剩下的字符一起绘制
        if (charBuilder.toString().length() > 0) {
            if (underline) {
                if (paint.getTextAlign() == Paint.Align.LEFT) {
                    hx = 0.0f;
                } else if (paint.getTextAlign() == Paint.Align.CENTER) {
                    hx = centerX - currentLineWidth / 2.0f;
                } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
                    hx = centerX - currentLineWidth;
                }
                canvas.drawLine(hx, y + (Math.abs(fontMetrics.descent) / 2.0f),
                        hx + currentLineWidth, y + (Math.abs(fontMetrics.descent) / 2.0f), paint);
            }
            canvas.drawText(charBuilder.toString(), x, y, paint);
        }

    }

    /**
     * Set at the start of each onMeasure and 0 before the first one.
     */
    private int contentWidth; // 控件的内容宽度 去除左右padding

    private void initPaint() {
        // This is TextView's own paint, so alignment set through getPaint in setGravity reaches
        // the custom drawing.
        paint = getPaint();
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        // Width 2 is the underline's thickness, since the same paint draws it.
        paint.setStrokeWidth(2);
        setTextColor(Color.parseColor("#000000"));
        paint.setColor(getCurrentTextColor());
        fontMetrics = paint.getFontMetricsInt();
        // ascent is negative and descent positive, so ascent -28 and descent 7 give a line height
        // of 35.
        lineHeight = Math.abs(fontMetrics.ascent - fontMetrics.descent);
    }

    public float getViewHeight() {
        float totalHeight = 0l;
        // 遍历计算有多少行要绘制
        char text[] = this.text.toCharArray();
        StringBuilder charBuilder = new StringBuilder();
        float currentLineWidth = 0.0f;
        boolean isEnterFlag = false;
        int lineCount = 0;
        for (int i = 0; i < text.length; i++) {
            float charWidth = paint.measureText("" + text[i]);
            // 一行能绘制下当前字符 增加字符
            if ((currentLineWidth + charWidth) <= contentWidth && !isEnterFlag) {
                if ("\n".equals(Character.toString(text[i]))) {
                    isEnterFlag = true;
                } else {
                    currentLineWidth += charWidth;
                    charBuilder.append(text[i]);
                }
                continue;
            }
            // Counted at the same points where drawComposedText flushes a line or leaves a blank
            // one, so both agree on the line count.
            lineCount++;
            charBuilder = new StringBuilder();
            currentLineWidth = charWidth;
            if ("\n".equals(Character.toString(text[i]))) {
                lineCount++;
            } else {
                charBuilder.append(text[i]);
            }
            isEnterFlag = false;
        }
        // A trailing newline only sets the flag, so "ab\n" counts one line, as drawing shows one.
        if (charBuilder.toString().length() != 0) {
            lineCount++;
        }

        // Spacing applies only between lines: 3 lines with lineHeight 35 and multiplier 1.5 give 2
        // × 52.5 + 35 = 140.
        lineCount = lineCount - 1;
        totalHeight = lineCount * lineHeight * lineSpacingMultiplier + lineHeight;
        return totalHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Taken from the width spec of this pass. An unspecified width uses the width of the text.
        contentWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? composedTextWidth()
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // getViewHeight depends on contentWidth, so it runs only after the width is fixed above.
        int measuredHeight = (int) getViewHeight();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED height keeps the computed text height; EXACTLY takes the spec size and
        // AT_MOST caps the text height by it.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Starting from the spec size means AT_MOST and EXACTLY both take the full offered width.
        int measureWidth = widthSpecSize;
        // 高度测量
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {

        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, heightSpecSize);
        }

        // 宽度测量就直接用speSize 当作宽了 其实也可以按照内容撑大宽来测量
        switch (widthSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                // Padding is added back so an unconstrained view is exactly one line of text wide.
                measureWidth = contentWidth + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        setMeasuredDimension(measureWidth, measuredHeight);

    }

    /**
     * Sums per-character widths, the same way the wrapping loops measure, so with an unconstrained
     * width the whole text fits on one line; widths of 10.2 and 10.2 round up to 21. Newline
     * characters are measured too.
     */
    private int composedTextWidth() {
        float width = 0.0f;
        for (char c : text.toCharArray()) {
            width += paint.measureText("" + c);
        }
        return (int) Math.ceil(width);
    }

    @Override
    public void setGravity(int gravity) {
        // Only exact LEFT, START, CENTER_HORIZONTAL, RIGHT or END values change alignment;
        // combined flags such as Gravity.CENTER leave it as it was, and TextView's own gravity is
        // not updated since super is not called.
        if (gravity == Gravity.LEFT || gravity == Gravity.START) {
            getPaint().setTextAlign(Paint.Align.LEFT);
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            getPaint().setTextAlign(Paint.Align.CENTER);
        } else if (gravity == Gravity.RIGHT || gravity == Gravity.END) {
            getPaint().setTextAlign(Paint.Align.RIGHT);
        }
        requestLayout();
        postInvalidate();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only mult reaches the custom drawing; the additive spacing affects TextView alone.
        super.setLineSpacing(add, mult);
        // 设置成员变量
        lineSpacingMultiplier = mult;
        fontMetrics = paint.getFontMetricsInt();
        lineHeight = Math.abs(fontMetrics.ascent - fontMetrics.descent);
        requestLayout();
        postInvalidate();

    }

    public void setPrintTypeface(@Nullable Typeface tf) {
        paint.setTypeface(tf);
        setTypeface(tf);
        requestLayout();
        postInvalidate();
    }

    /**
     * TextView's own setText, which its constructor and android:text also use, feeds the custom
     * drawing as well.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // null becomes an empty string so the toCharArray calls in drawing and measuring have text
        // to read.
        this.text = text == null ? "" : text.toString();
        super.setText(text, type);
    }

    /**
     * Calls with a String argument resolve to this overload, which updates only the custom-drawn
     * text and leaves the text TextView itself holds unchanged.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        postInvalidate();
    }

    @Override
    public void setTextSize(float size) {
        // TextView routes this through the two-argument overload below, which refreshes the paint
        // size and metrics.
        super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels after the unit is applied, and the metrics below depend on
        // it.
        paint.setTextSize(getTextSize());

        // 修改了字体大小需要重新获取fontMetrics
        fontMetrics = paint.getFontMetricsInt();
        lineHeight = Math.abs(fontMetrics.ascent - fontMetrics.descent);
        requestLayout();
        postInvalidate();
    }

    public void setTextUnderLine(boolean underLine) {
        // Read by drawComposedText, which then draws a line under each wrapped line.
        this.underline = underLine;
        requestLayout();
        postInvalidate();
    }
}
