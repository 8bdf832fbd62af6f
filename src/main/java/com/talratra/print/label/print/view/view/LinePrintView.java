/*
 * Shows one straight line item, either horizontal (shape 0) or vertical, drawn by a DashedLineView
 * inside the shared PrintItemView frame. The data keeps its length along one axis and its stroke
 * width along the other, in unzoomed units. The resize callbacks pin the thin axis to the stroke
 * width, and setShape swaps the axes when the direction flips. addToContainer creates lineView, so
 * it must run before any setter.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.enum1.LineShape;
import com.talratra.print.label.print.data.DrawLinePrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.view.DashedLineView;

import org.greenrobot.eventbus.EventBus;

public class LinePrintView extends PrintItemView<DrawLinePrintData> {
    public LinePrintView(Context context, @NonNull DrawLinePrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        // A Z of 898 keeps lines under barcode and QR items in the same parent.
        setZ(898.0F);
    }

    public static DrawLinePrintData createDefaultData() {
        DrawLinePrintData data = new DrawLinePrintData();
        data.setLineWidth(3);
        data.setHeight((int) (data.getLineWidth() * 1.5));
        data.setWidth(200);
        data.setShape(0);
        data.setX(20.0F);
        data.setY(20.0F);
        data.setLineJoin(1);
        return data;
    }

    DashedLineView lineView;

    public void addToContainer(ViewGroup containerView) {
        // Unlike the barcode and QR items, the frame is added at the content size rather than
        // wrapping its content.
        containerView.addView(this, new FrameLayout.LayoutParams(getContentWidth(), getContentHeight()));

        setX(getViewX());
        setY(getViewY());
        FrameLayout.LayoutParams layoutParams;
        if (baseData.getShape() == 0) {
            layoutParams = new FrameLayout.LayoutParams(getContentWidth(), getContentHeight());
        } else {
            layoutParams = new FrameLayout.LayoutParams(getContentWidth(), getContentHeight());
        }
        // Sets the extra bounds for the current direction before the line view and handles are
        // laid out.
        updateAddBounds();
        lineView = new DashedLineView(getContext(), getZoom());
        lineView.setHorizontal(baseData.getShape() == 0);
        lineView.setLineJoin(baseData.getLineJoin());
        // The stroke uses the unzoomed data value; the zoom goes to DashedLineView through its
        // constructor.
        lineView.setStrokeWidth(baseData.getLineWidth());

        getRealContainer().addView(lineView, layoutParams);
        onLayoutReady();

        setBorderColor(android.R.color.transparent);
        // Only a horizontal line shows the width handle.
        setWidthHandleVisible((baseData.getShape() == 0));
        updateSelection(false);
        applyRotation();

        setNewHeight(getContentHeight());
        setNewWidth(getContentWidth());
        layoutHandles(getContentWidth(), getContentHeight());
    }

    /**
     * Stores the join and applies it, then postInvalidate schedules a redraw of the line view.
     */
    public void setLineJoin(int lineJoin) {
        baseData.setLineJoin(lineJoin);
        lineView.setLineJoin(lineJoin);
        lineView.postInvalidate();
    }

    public void setLineWidth(float lineWidth) {
        baseData.setLineWidth(lineWidth);
        lineView.setStrokeWidth(lineWidth);
        lineView.postInvalidate();
    }

    /**
     * Setting the same shape again returns early; without that, the width and height would be
     * swapped a second time. The line view's layout width and height are swapped and written
     * straight into the data. For example, a 300 x 6 horizontal line becomes 6 x 300 vertical. The
     * handles, new size and extra bounds then follow the new direction.
     */
    public void setShape(@LineShape int shape) {
        if (baseData.getShape() == shape) {
            return;
        }
        baseData.setShape(shape);


        setWidthHandleVisible((baseData.getShape() == 0));

        // 切换方向时width height 互换
        ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();

        int tmp = layoutParams.height;
        layoutParams.height = layoutParams.width;
        layoutParams.width = tmp;
        baseData.setHeight(layoutParams.height);

        baseData.setWidth(layoutParams.width);
        lineView.setHorizontal(baseData.getShape() == 0);
        getChangeSizeView().setLayoutParams(layoutParams);
        lineView.postInvalidate();
        layoutHandles(layoutParams.width, layoutParams.height);
        setNewHeight(layoutParams.height);
        setNewWidth(layoutParams.width);
        updateAddBounds();

    }

    /**
     * Sets the extra bounds to plus and minus defaultHandleSize across the line's thin axis and to
     * 0 along its length: Y for a horizontal line, X for a vertical one.
     */
    private void updateAddBounds() {
        if (baseData.getShape() == 0) {
            setAddMinX(0);
            setAddMaxX(0);
            setAddMinY(-defaultHandleSize);
            setAddMaxY(defaultHandleSize);
        } else {
            setAddMinY(0);
            setAddMaxY(0);
            setAddMinX(-defaultHandleSize);
            setAddMaxX(defaultHandleSize);
        }
    }

    /**
     * Only the length axis takes the dragged size, divided by the zoom. On a vertical line the
     * width is reset to the stroke width.
     */
    @Override
    public void applyWidth(int width) {
        if (baseData.getShape() == 0) {
            baseData.setWidth(Math.round(width / getZoom()));
        } else {
            baseData.setWidth(baseData.getLineWidth());
        }
    }

    /**
     * The mirror of applyWidth. A horizontal line's height is pinned to the stroke width, and a
     * vertical line's height follows the drag.
     */
    @Override
    public void applyHeight(int height) {
        if (baseData.getShape() == 0) {
            baseData.setHeight(baseData.getLineWidth());
        } else {
            baseData.setHeight(Math.round(height / getZoom()));
        }
    }

    @Override
    public void updateSelection(boolean selected) {
        super.updateSelection(selected);
    }

    @Override
    protected View getChangeSizeView() {
        return lineView;
    }

    public DrawLinePrintData getData() {
        return baseData;
    }

    @Override
    public void onItemDoubleTap() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public int getContentHeight() {
        return Math.round(baseData.getHeight() * getZoom());
    }

    @Override
    public int getContentWidth() {
        return Math.round(baseData.getWidth() * getZoom());
    }

    /**
     * Only swaps the data reference; lineView is not updated.
     */
    public void setData(DrawLinePrintData baseData) {
        this.baseData = baseData;
    }

    /**
     * Rotation code 1 gives 90 degrees, 2 gives 180 and 3 gives 270. Any other value resets to 0.
     */
    private void applyRotation() {
        int rotate = baseData.getRotate();
        switch (rotate) {
            case 1:
                applyRotation(90.0f);
                break;
            case 2:
                applyRotation(180.0f);
                break;
            case 3:
                applyRotation(270.0f);
                break;
            default:
                applyRotation(0);
        }
    }
}
