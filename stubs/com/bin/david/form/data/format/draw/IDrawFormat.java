// Stand-in for SmartTable 2.x (IDrawFormat): how the table measures and draws one cell's value.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IDrawFormat<T> {
    int measureWidth(T value, Paint paint);

    int measureHeight(T value, Paint paint);

    void draw(Canvas canvas, T value, Rect rect, Paint paint);
}
