// Stand-in for SmartTable 2.x (TextDrawFormat): draws a cell's value as one line of text centred in the cell.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws and measures each value as a single line. SmartTable's TextDrawFormat instead splits text
 * at line breaks and measures and draws every line.
 */
public class TextDrawFormat<T> implements IDrawFormat<T> {

    private static String textOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public int measureWidth(T value, Paint paint) {
        return (int) Math.ceil(paint.measureText(textOf(value)));
    }

    @Override
    public int measureHeight(T value, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas, T value, Rect rect, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(textOf(value), rect.exactCenterX(), rect.exactCenterY() - (metrics.ascent + metrics.descent) / 2f, paint);
        paint.setTextAlign(align);
    }
}
