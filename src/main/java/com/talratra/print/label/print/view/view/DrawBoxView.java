/*
 * Shows a box or shape item, pairing a DrawBoxPrintData model with a separate drawing view of the
 * same simple name. That drawing view is handed the model whenever the line join, line width or
 * shape changes. addToParent builds it at the zoomed size and applies the stored shape, which for
 * shape 0 locks height to width. Rotation, size and handles are set after that. Sizes are kept in
 * model units and multiplied by the zoom for display.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawBoxPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;

import org.greenrobot.eventbus.EventBus;

public class DrawBoxView extends PrintItemView<DrawBoxPrintData> {


    /**
     * Written with its full name because it shares this class's simple name. It is created in
     * addToParent, so each setter needs that call first.
     */
    com.talratra.print.label.view.DrawBoxView boxView;

    public DrawBoxView(Context context, @NonNull DrawBoxPrintData baseData, float zoom) {
        super(context);
        this.baseData = baseData;
        this.setZoom(zoom);
        this.setPadding(0, 0, 0, 0);
        this.setZ(898);
    }

    /**
     * Default model: a 200 by 200 square at (10, 10) with line join code 1 and line width 4.
     */
    public static DrawBoxPrintData createDefaultData() {
        /**
         * 设置画框信息
         */
        DrawBoxPrintData data = new DrawBoxPrintData();
        data.setX(10);
        data.setY(10);
        data.setHeight(200.0f);
        data.setWidth(data.getHeight());

        data.setLineJoin(1);
        data.setLineWidth(4);// 线宽
        return data;
    }

    private void updateRotation() {
        switch (baseData.getRotate()) {
            case 1:
                applyRotation(90);
                break;
            case 2:
                applyRotation(180);
                break;
            case 3:
                applyRotation(270);
                break;
            default:
                applyRotation(0);
                break;
        }
    }

    /**
     * onLayoutReady runs once the drawing view is attached. setShape follows it so the aspect rule
     * and handle visibility come from the stored shape, and the border is then turned off.
     */
    public void addToParent(ViewGroup layout) {
        layout.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        this.setX(getViewX());
        this.setY(getViewY());
        FrameLayout.LayoutParams textlp = new FrameLayout.LayoutParams(this.getContentWidth(), this.getContentHeight());


        boxView = new com.talratra.print.label.view.DrawBoxView(this.getContext(), baseData, this.getZoom());
        this.getRealContainer().addView(boxView, textlp);

        this.onLayoutReady();

        setShape(baseData.getShape());
        updateSelection(false);
        setBorderVisible(false);

        updateRotation();
        this.setNewHeight(this.getContentHeight());
        this.setNewWidth(this.getContentWidth());
        this.layoutHandles(this.getContentWidth(), this.getContentHeight());
    }

    /**
     * 设置线条相交时样式
     *
     * @param lineJoin
     */
    public void setLineJoin(int lineJoin) {
        baseData.setLineJoin(lineJoin);
        boxView.updateBox(baseData);
    }

    /**
     * 设置线宽
     *
     * @param lineWidth
     */
    public void setLineWidth(int lineWidth) {
        baseData.setLineWidth(lineWidth);
        boxView.updateBox(baseData);
    }

    /**
     * Shape 0 keeps height equal to width, while shapes 1 to 3 let them differ; all four show the
     * height handle. Any other code leaves the previous rule and handle state, but it is still
     * stored and drawn.
     */
    public void setShape(int shape) {
        baseData.setShape(shape);
        // 形状 0 时宽高保持一致
        switch (baseData.getShape()) {
            case 0:
                setHeightEqualsWidth(true);
                setHeightHandleVisible(true);
                break;
            case 1:
            case 2:
            case 3:
                setHeightEqualsWidth(false);
                setHeightHandleVisible(true);
                break;
        }
        boxView.updateBox(baseData);
    }



    @Override
    public void applyWidth(int width) {
        // Model width = pixels / zoom, rounded: 250 px at zoom 2.5 stores 100.
        this.baseData.setWidth(Math.round(width / this.getZoom()));
    }

    @Override
    public void applyHeight(int height) {
        this.baseData.setHeight(Math.round(height / this.getZoom()));
    }

    @Override
    protected View getChangeSizeView() {
        return boxView;
    }

    @Override
    public void onItemDoubleTap() {
        EventBus.getDefault().post(new DoubleClickEvent(this));
    }

    @Override
    public int getContentHeight() {
        // Model height times zoom, rounded to whole pixels.
        return Math.round(baseData.getHeight() * (getZoom()));
    }

    @Override
    public int getContentWidth() {
        return Math.round(baseData.getWidth() * (getZoom()));
    }


    public DrawBoxPrintData getData() {
        return baseData;
    }

    public void setData(DrawBoxPrintData data) {
        this.baseData = data;
    }

}
