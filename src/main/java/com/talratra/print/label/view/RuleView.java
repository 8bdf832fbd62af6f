/*
 * Draws a ruler made of realCount + 1 ticks spaced evenly over realRuleSize pixels, where every
 * tenth tick is longer and numbered. setRealSize must be called before the view draws, because
 * onDraw divides by realCount. The first tick is offset by the view's thickness, meaning its
 * height when horizontal and its width when vertical.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

public class RuleView extends View {
    private Paint normalPaint;
    private Paint textPaint;
    private float realRuleSize;
    private boolean isHorizontal = false;
    private float realCount;

    public RuleView(Context context) {
        super(context);
        normalPaint = new Paint();
        normalPaint.setColor(Color.parseColor("#ff333333"));
        normalPaint.setStrokeWidth(2);
        normalPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(16);
        textPaint.setColor(Color.parseColor("#ff333333"));

    }

    public void setRealSize(float realRuleSize, float realCount, boolean isHorizontal) {
        this.realRuleSize = realRuleSize;
        this.realCount = realCount;
        this.isHorizontal = isHorizontal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start;
        // Spacing per tick; for example, realRuleSize 300 and realCount 30 give 10 px, so tick 10
        // sits 100 px past start.
        float baseSize = (float) realRuleSize / realCount;
        if (isHorizontal) {
            start = getHeight();
        } else {
            start = getWidth();
        }
        for (int i = 0; i <= realCount; i++) {
            // Only x is used when horizontal and only y when vertical; both hold the same value.
            float x = baseSize * i + start;
            float y = baseSize * i + start;
            if (isHorizontal) {
                int mode = i % 10;

                // Every tenth tick (0, 10, 20…) spans the lower half and gets a label; all other
                // ticks span only the last quarter.
                if (mode == 0) {
                    canvas.drawLine(x, getHeight() / 2, x, getHeight(), normalPaint);
                    drawHorizontalText("" + i, canvas, x, getHeight() / 2);
                } else {
                    canvas.drawLine(x, getHeight() * 3 / 4, x, getHeight(), normalPaint);
                }
                // The final tick is labelled even when it is not a multiple of ten; for example,
                // realCount 25 labels 0, 10, 20 and 25.
                if (i == realCount && mode != 0)
                    drawHorizontalText("" + i, canvas, x, getHeight() / 2);

            } else {
                int mode = i % 10;
                if (mode == 0) {
                    canvas.drawLine(getWidth() / 2, y, getWidth(), y, normalPaint);
                    drawText("" + i, canvas, getWidth() / 2, y);

                } else {
                    canvas.drawLine(getWidth() * 3 / 4, y, getWidth(), y, normalPaint);
                }
                if (i == realCount && mode != 0)
                    drawText("" + i, canvas, getWidth() / 2, y);
            }

        }

    }

    public void drawHorizontalText(String text, Canvas canvas, float x, float y) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        float mTextWidth = rect.right - rect.left;
        // com is half the sum of the bounds' top and bottom, which is negative for text above the
        // baseline, so the baseline is moved up by about half the text height.
        int com = (rect.bottom + rect.top) / 2;
        canvas.drawText(text, x - mTextWidth / 2, y + com, textPaint);
    }

    public void drawText(String text, Canvas canvas, float x, float y) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        float mTextWidth = rect.right - rect.left;
        // The text runs along a bottom-to-top path centred on y, so vertical labels are rotated to
        // read upward.
        Path path = new Path();
        float process = mTextWidth / 2;
        path.moveTo(x, y + process);
        path.lineTo(x, y - process);
        canvas.drawTextOnPath(text, path, 0, 0, textPaint);
    }

}
