/*
 * Draws the outline of a box element as a circle, oval, rectangle or rounded rectangle, chosen by
 * the shape code in DrawBoxPrintData, with the stroke scaled by zoom. change rebuilds the paint
 * from the data and schedules a redraw, and onDraw reads the shape from that same data on each
 * pass. Each shape is inset by half the stroke width so the whole stroke stays inside the view
 * bounds.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talratra.print.label.print.data.DrawBoxPrintData;

public class BoxFrameView extends View {

    private DrawBoxPrintData data;
    private Paint paint = new Paint();
    private float zoom;

    public BoxFrameView(Context context, DrawBoxPrintData data, float zoom) {
        super(context);
        this.data = data;
        this.zoom = zoom;
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        change(data);
    }

    public void change(DrawBoxPrintData data) {
        this.data = data;
        // Stroke width is lineWidth × 1.5 × zoom; for example, lineWidth 2 at zoom 1 gives 3 px.
        float f = (float) (data.getLineWidth() * 1.5 * zoom);
        paint.setStrokeWidth(f);
        // A lineJoin of 0 selects a dashed stroke of 8 on and 6 off; any other value draws solid.
        if (data.getLineJoin() == 0) {
            paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        } else {
            paint.setPathEffect(null);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shape codes outside 0–3 draw nothing.
        switch (data.getShape()) {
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

    private void drawCircle(Canvas canvas) {
        // The radius is derived from the width only and centred in the view; for example, width
        // 100 with stroke 4 gives radius 48.
        float radius = (getWidth() - paint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    private void drawRect(Canvas canvas) {
        float offset = paint.getStrokeWidth() / 2;
        canvas.drawRect(offset, offset, getWidth() - offset, getHeight() - offset, paint);
    }

    private void drawRoundRect(Canvas canvas) {
        float offset = paint.getStrokeWidth() / 2;
        // Corners use a fixed 10 px radius that is not scaled by zoom.
        canvas.drawRoundRect(new RectF(offset, offset, getWidth() - offset, getHeight() - offset), 10,
                10, paint);
    }

    private void drawOval(Canvas canvas) {
        float offset = paint.getStrokeWidth() / 2;
        canvas.drawOval(new RectF(offset, offset, getWidth() - offset, getHeight() - offset), paint);
    }


}
