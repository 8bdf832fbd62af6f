/*
 * Draws a ruler of tick marks with numeric labels. setRuler stores the total length, the number of
 * steps and the orientation, and onDraw places steps plus one ticks spaced length divided by steps
 * apart. Every tenth tick is long, reaching from the middle of the view to its edge, and carries
 * its index as a label; the rest start three quarters across. The final tick is also labeled when
 * it is not a multiple of ten.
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

public class RulerView extends View {
    private float length;
    private float steps;

    private boolean vertical = false;


    private Paint tickPaint = new Paint();
    private Paint labelPaint;

    public RulerView(Context context) {
        super(context);
        tickPaint.setColor(Color.parseColor("#ff333333"));
        tickPaint.setStrokeWidth(2);
        tickPaint.setTypeface(Typeface.DEFAULT_BOLD);

        labelPaint = new Paint();
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setTextSize(16);
        labelPaint.setColor(Color.parseColor("#ff333333"));
    }


    public void drawHorizontalLabel(String text, Canvas canvas, float x, float y) {
        Rect bounds = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), bounds);
        float tw = bounds.right - bounds.left;
        // Bounds are integer Rect fields; with top -12 and bottom 0, th is 6, so the baseline
        // lands 6 px above y and the text sits above that point.
        float th = -(bounds.bottom + bounds.top) / 2;

        canvas.drawText(text, x - tw/2, y - th, labelPaint);
    }

    public void drawVerticalLabel(String text, Canvas canvas, float x, float y) {
        Rect bounds = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), bounds);
        float tw = bounds.right - bounds.left;
        float th = -(bounds.bottom + bounds.top) / 2;
        float half = tw /2;

        // The path runs upward from y plus half the text width to y minus half, so the label reads
        // bottom to top, centered on y.
        Path path = new Path();
        path.moveTo(x, y + half);
        path.lineTo(x, y - half);
        canvas.drawTextOnPath(text, path,0,0 , labelPaint );
    }


    public void setRuler(float length, float scales, boolean vertical) {
        this.length = length;
        this.steps = scales;
        this.vertical = vertical;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With length 100 and steps 50, ticks are 2 px apart.
        float step = length / steps;
        float offset = vertical ? getHeight() : getWidth();
        for (int i = 0; i <= steps; i++) {
            float sp = offset + (step * i);
            if (vertical) {
                int remain = i % 10;
                if (remain == 0) {
                    canvas.drawLine(sp, getHeight() / 2, sp, getHeight(), tickPaint);
                    drawHorizontalLabel(i + "", canvas, sp, getHeight()/2);
                } else {
                    canvas.drawLine(sp, getHeight() * 3 / 4, sp, getHeight(), tickPaint);
                }

                // steps is a float compared with the int index, so a count such as 25.5 never
                // matches and gets no end label; a count of 25 labels 0, 10, 20 and 25.
                if (i == steps && remain != 0) {
                    drawHorizontalLabel(i + "", canvas, sp, getHeight()/2);
                }
            } else {

                int remain = i % 10;
                if (remain == 0) {
                    canvas.drawLine(getWidth() / 2, sp, getWidth(), sp, tickPaint);
                    drawVerticalLabel(i + "", canvas, getWidth() / 2, sp);
                } else {
                    canvas.drawLine(getWidth() * 3 / 4, sp, getWidth(), sp, tickPaint);
                }
                if (i == steps && remain != 0) {
                    drawVerticalLabel(i + "", canvas, getWidth() / 2, sp);
                }
            }
        }
    }
}
