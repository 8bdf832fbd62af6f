/*
 * Draws one line through the middle of the view, either horizontal or vertical, dashed or solid,
 * with a stroke scaled by zoom. Callers set orientation, width and dash style, and onDraw rebuilds
 * the path from the current size on each pass.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class LineView extends View {

    private float strokeWidth = 1;
    private boolean isHorizontal = false;
    private Paint paint = new Paint();
    private float zoom = 1;

    public LineView(Context context, float zoom) {
        super(context);
        // Until setStrokeWidth is called, the paint keeps its default stroke width; the
        // strokeWidth field's initial 1 is never applied to it.
        initPaint();
        this.zoom = zoom;
    }

    private void initPaint() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // This initial pattern of 20 on, 10 off, 5 on, 10 off is replaced by the first setLineJoin
        // call.
        paint.setPathEffect(new DashPathEffect(new float[]{20, 10, 5, 10}, 0));
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Width × 1.5 × zoom; for example, 2 at zoom 2 gives 6 px.
        float f = (float) (strokeWidth * 1.5 * zoom);
        paint.setStrokeWidth(f);
        postInvalidate();
    }

    public void setLineJoin(int lineJoin) {
        if (lineJoin == 0) {
            paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        } else {
            paint.setPathEffect(null);
        }
        postInvalidate();
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setHorizontal(boolean horizontal) {
        // No redraw is requested here, so set the orientation before the first draw or invalidate
        // afterwards.
        isHorizontal = horizontal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        if (isHorizontal) {
            float y = getHeight() / 2;
            path.moveTo(0, y);
            path.lineTo(getWidth(), y);
            canvas.drawPath(path, paint);
        } else {
            float x = getWidth() / 2;
            path.moveTo(x, 0);
            path.lineTo(x, getHeight());
            canvas.drawPath(path, paint);
        }
    }

}
