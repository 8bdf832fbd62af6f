/*
 * Draws one straight line through the middle of the view, left to right when horizontal is set and
 * top to bottom otherwise. The paint starts with a four-part dash pattern; setLineJoin swaps it
 * for a short dash or a solid line, and setStrokeWidth scales the width by 1.5 times the
 * constructor's scale. Both setters post a redraw, while setHorizontal only shows on the next
 * draw.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

public class DashedLineView extends View {
    private boolean horizontal = false;
    private Paint dashPaint = new Paint();
    private float lineWidth = 1.0f;
    private float scale = 1.0f;

    public DashedLineView(Context context, float scale) {
        super(context);
        initPaint();
        this.scale = scale;
    }

    private void initPaint() {
        dashPaint.setColor(Color.BLACK);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 10, 5, 10}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        if (horizontal) {
            // Integer division runs before the float conversion, so a height of 5 puts the line at
            // y 2.
            float height = getHeight() / 2;
            path.moveTo(0, height);
            path.lineTo(getWidth(), height);
            canvas.drawPath(path, dashPaint);
        } else {
            float width = getWidth() / 2;
            path.moveTo(width, 0);
            path.lineTo(width, getHeight());
            canvas.drawPath(path, dashPaint);
        }

    }

    public void setLineJoin(int lineJoin) {
        if (lineJoin == 0) {
            // 虚线
            PathEffect pathEffect = new DashPathEffect(new float[]{8, 6}, 0);
            dashPaint.setPathEffect(pathEffect);
        } else {
            dashPaint.setPathEffect(null);
        }
        postInvalidate();
    }

    public void setStrokeWidth(float lineWidth) {
        this.lineWidth = lineWidth;

        // A width of 2 at scale 1.5 gives a 4.5 px stroke.
        float calculatedLineWidth = (float) (lineWidth * 1.5 * this.scale);
        dashPaint.setStrokeWidth(calculatedLineWidth);
        postInvalidate();
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
