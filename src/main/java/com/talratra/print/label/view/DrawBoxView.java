/*
 * Draws one outlined shape picked by the shape code in DrawBoxPrintData: 0 circle, 1 oval, 2
 * rectangle, 3 rounded rectangle; any other code draws nothing. updateBox sets the stroke width
 * and the dashed or solid style from the same data, and the constructor runs it through initPaint,
 * so the data must be non-null from the start. Each shape is inset by half the stroke so the
 * outline stays inside the view.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.View;

import com.talratra.print.label.print.data.DrawBoxPrintData;

public class DrawBoxView extends View {
    private Paint strokePaint = new Paint();
    private DrawBoxPrintData boxData;
    private float scale;

    public DrawBoxView(Context context, DrawBoxPrintData boxData, float scale) {
        super(context);
        this.boxData = boxData;
        this.scale = scale;
        // scale is assigned before initPaint because updateBox reads it to size the stroke.
        initPaint();
    }

    private void drawCircle(Canvas canvas) {
        // The diameter comes from the width only; with width 100 and stroke 4 the radius is 48, so
        // the stroke's outer edge sits 50 from the center and touches the sides.
        float diameter = getWidth() - strokePaint.getStrokeWidth();
        float radius = diameter / 2.0f;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
    }

    private void drawOval(Canvas canvas) {
        // A stroke is centered on its path, so a half-stroke inset keeps the full line width
        // inside the bounds.
        float offset = strokePaint.getStrokeWidth() / 2.0f;
        RectF ovalRect = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        canvas.drawOval(ovalRect, strokePaint);
    }

    private void drawRect(Canvas canvas) {
        float offset = strokePaint.getStrokeWidth() / 2.0f;
        canvas.drawRect(offset, offset, getWidth() - offset, getHeight() - offset, strokePaint);
    }

    private void drawRoundRect(Canvas canvas) {
        float offset = strokePaint.getStrokeWidth() / 2.0f;
        RectF roundRect = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        canvas.drawRoundRect(roundRect, 10, 10, strokePaint);
    }


    private void initPaint() {
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        updateBox(boxData);
    }

    /**
     * 更新图形数据 线条粗细和虚线、实线
     */
    public void updateBox(DrawBoxPrintData boxData) {
        this.boxData = boxData;
        // A line width of 2 at scale 1 gives a 3 px stroke.
        float lineWidth = (float) (boxData.getLineWidth() * 1.5 * this.scale);
        strokePaint.setStrokeWidth(lineWidth);
        if (boxData.getLineJoin() == 0) {
            // 虚线
            PathEffect pathEffect = new DashPathEffect(new float[]{8, 6}, 0);
            strokePaint.setPathEffect(pathEffect);
        } else {
            strokePaint.setPathEffect(null);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int shape = boxData.getShape();
        switch (shape) {
            case 0:
                drawCircle(canvas);
                break;
            case 1:
                drawOval(canvas);
                break;
            case 2:
                drawRect(canvas);
                break;
            case 3:
                drawRoundRect(canvas);
                break;
        }

    }

}
