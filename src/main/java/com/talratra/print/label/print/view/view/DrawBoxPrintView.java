/*
 * A label-editor element that draws a box shape through a BoxFrameView, with size kept unzoomed in
 * DrawBoxPrintData and scaled by the zoom on display. addViewOnParent attaches it to a parent,
 * creates the BoxFrameView at zoomed size, then applies shape rules, selection state, rotation and
 * size. Setters write the model first and then call boxFrameView.change(data) to redraw, so they
 * need addViewOnParent to have run, since it is the only place boxFrameView is assigned.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawBoxPrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.view.BoxFrameView;

import org.greenrobot.eventbus.EventBus;

/**
 * 对象打印view
 */

public class DrawBoxPrintView extends BasePrintView<DrawBoxPrintData> {

    BoxFrameView boxFrameView;

    public DrawBoxPrintView(Context context, DrawBoxPrintData data, float zoom) {
        super(context);
        this.data = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        // Elevation 898, one below DrawBarPrintView, so in a shared parent a barcode is drawn
        // above a box.
        setZ(898);
    }

    public DrawBoxPrintView(Context context) {
        super(context);
    }

    @Override
    protected View getChangeSizeView() {
        return boxFrameView;
    }

    @Override
    public int produceViewWidth() {
        return Math.round(data.getWidth() * (getZoom()));
    }

    @Override
    public int produceViewHeight() {
        return Math.round(data.getHeight() * getZoom());
    }

    @Override
    public void onDoubleClick() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }



    @Override
    public void updateViewWidth(int width) {
        // Inverse of produceViewWidth; 300 px at zoom 1.5 stores 200.
        data.setWidth(Math.round(width / (getZoom())));
    }

    @Override
    public void updateViewHeight(int height) {
        data.setHeight(Math.round(height / (getZoom())));
    }

    @Override
    public void drawOnPrintForReady() {
    }


    public void setLineWidth(int lineWidth) {
        data.setLineWidth(lineWidth);
        boxFrameView.change(data);
    }

    /**
     * Shape 0 locks height to width; 1 to 3 free it; other values keep the current resize setting
     * but still redraw.
     */
    public void setShape(int shapeType) {
        data.setShape(shapeType);
        switch (data.getShape()) {
            case 0:
                setHeightEqualsWidth(true);
                showHeightButton(true);
                break;
            case 1:
            case 2:
            case 3:
                setHeightEqualsWidth(false);
                showHeightButton(true);
                break;
            default:
                break;
        }
        boxFrameView.change(data);
    }


    public void setLineJoin(int lineJoin) {
        data.setLineJoin(lineJoin);
        boxFrameView.change(data);
    }

    /**
     * initBasePrintView runs only after boxFrameView is in the container, and setShape reapplies
     * the model's shape so the resize lock matches it.
     */
    public void addViewOnParent(ViewGroup viewGroup) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.addView(this, layoutParams);
        setX(produceViewX());
        setY(produceViewY());

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());
        boxFrameView = new BoxFrameView(getContext(), data, getZoom());
        getRealContainer().addView(boxFrameView, layoutParams1);
        initBasePrintView();

        setShape(data.getShape());
        choose(false);
        showFourLine(false);
        initRoutation();
        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());
        setBorderUiOnView(produceViewWidth(), produceViewHeight());
    }

    public DrawBoxPrintData getData() {
        return data;
    }




    /**
     * Default is a 200 by 200 box at (10, 10) with line width 4 and join type 1; the shape keeps
     * the model's default.
     */
    public static DrawBoxPrintData create() {
        DrawBoxPrintData result = new DrawBoxPrintData();
        result.setX(10);
        result.setY(10);

        result.setHeight(200);
        result.setWidth(result.getHeight());
        result.setLineJoin(1);
        result.setLineWidth(4);
        return result;
    }

    public void setData(DrawBoxPrintData data) {
        this.data = data;
    }

    /**
     * Model rotate 1, 2 and 3 map to 90, 180 and 270 degrees; any other value resets to 0.
     */
    private void initRoutation() {
        int rotate = data.getRotate();
        switch (rotate) {
            case 1:
                startRotation(90f);
                break;
            case 2:
                startRotation(180f);
                break;
            case 3:
                startRotation(270f);
                break;
            default:
                startRotation(0f);

        }
    }

}
