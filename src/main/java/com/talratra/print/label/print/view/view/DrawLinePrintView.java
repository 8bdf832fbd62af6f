/*
 * Shows a straight line element that is horizontal when shape is 0 and vertical otherwise.
 * addViewOnParent gives the outer view the zoomed size and adds a LineView configured with the
 * orientation, join and stroke width. It also limits dragging to the axis across the line and then
 * runs the base setup. setShape turns the line by swapping the line view's width and height, and
 * setLineJoin and setLineWidth update both the data and the drawn view. Resizing stores the length
 * along the line's axis in data units and pins the other dimension to the line width.
 */
package com.talratra.print.label.print.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.print.data.DrawLinePrintData;
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.view.LineView;

import org.greenrobot.eventbus.EventBus;

public class DrawLinePrintView extends BasePrintView<DrawLinePrintData> {

    /**
     * Null until addViewOnParent runs; setShape, setLineJoin and setLineWidth use it, so they must
     * come after that method.
     */
    LineView lineView;

    public DrawLinePrintView(Context context) {
        super(context);
    }

    public DrawLinePrintView(Context getContext, DrawLinePrintData data, float zoom) {
        super(getContext);
        this.data = data;
        setZoom(zoom);
        setPadding(0, 0, 0, 0);
        // Z 898 places lines between image views (897) and QR views (899) where they share a
        // parent.
        setZ(898);
    }

    @Override
    protected View getChangeSizeView() {
        return lineView;
    }


    @Override
    public int produceViewWidth() {
        return Math.round(data.getWidth() * getZoom());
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
        // Only the length of a horizontal line follows the drag: 400 px at zoom 2 stores 200. A
        // vertical line's width stays at the line width.
        if (data.getShape() == 0) {
            data.setWidth(Math.round(width / getZoom()));
        } else {
            data.setWidth(data.getLineWidth());
        }
    }

    @Override
    public void updateViewHeight(int height) {
        // Mirror of updateViewWidth: a horizontal line keeps its height at the line width, while a
        // vertical one takes its height from the drag.
        if (data.getShape() == 0) {
            data.setHeight(data.getLineWidth());
        } else {
            data.setHeight(Math.round(height / getZoom()));
        }
    }

    public void addViewOnParent(ViewGroup faceView) {
        // Unlike the image element, the outer view gets the zoomed size explicitly instead of
        // wrapping its content.
        faceView.addView(
                this,
                new FrameLayout.LayoutParams(
                        produceViewWidth(), produceViewHeight()));

        this.setX(produceViewX());
        this.setY(produceViewY());

        FrameLayout.LayoutParams faceViewLayoutParams;
        if (data.getShape() == 0) {
            faceViewLayoutParams = new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());
        } else {
            faceViewLayoutParams = new FrameLayout.LayoutParams(produceViewWidth(), produceViewHeight());
        }

        // Depends only on the data's shape and the base class margin, so it can run before the
        // line view exists.
        limitMove();

        lineView = new LineView(getContext(), getZoom());
        lineView.setHorizontal(data.getShape() == 0);
        lineView.setLineJoin(data.getLineJoin());
        lineView.setStrokeWidth(data.getLineWidth());
        getRealContainer().addView(lineView, faceViewLayoutParams);

        /**
         * 必需且调用的方法
         */
        initBasePrintView();
        setBorderColor(android.R.color.transparent);
        /** 显示横纵坐标切换按钮 */
        showHorizontalVertical(data.getShape() == 0);

        choose(false);
        this.initRoutation();

        setNewHeight(produceViewHeight());
        setNewWidth(produceViewWidth());
        setBorderUiOnView(produceViewWidth(), produceViewHeight());
    }

    /**
     * 根据形状(0为横向, 非0为纵向)设置可移动的范围
     */
    private void limitMove() {
        // For a horizontal line the x limits are zero and y may vary by plus or minus margin; a
        // vertical line gets the reverse.
        if (data.getShape() == 0) {
            setAddMinX(0);
            setAddMaxX(0);
            setAddMinY(-margin);
            setAddMaxY(margin);
        } else {
            setAddMinY(0);
            setAddMaxY(0);
            setAddMinX(-margin);
            setAddMaxX(margin);
        }
    }

    /**
     * 设置线条的横纵方向
     */
    public void setShape(int shape) {
        // 形状相同时不做变化
        if (data.getShape() == shape)
            return;

        // Turning a 200 by 4 px horizontal line gives a 4 by 200 px vertical one.
        data.setShape(shape);
        showHorizontalVertical(data.getShape() == 0);
        // 边框和line一起变化
        ViewGroup.LayoutParams lp2 = getChangeSizeView().getLayoutParams();
        // A temporary value keeps the old height while the width and height are swapped.
        int h = lp2.height;
        lp2.height = lp2.width;
        lp2.width = h;

        data.setHeight(lp2.height);
        data.setWidth(lp2.width);

        lineView.setHorizontal(data.getShape() == 0);
        getChangeSizeView().setLayoutParams(lp2);
        lineView.postInvalidate();
        setBorderUiOnView(lp2.width,lp2.height);

        setNewHeight(lp2.height);
        setNewWidth(lp2.width);

        // Run again so the allowed drag axis follows the new orientation.
        limitMove();
    }

    /**
     * 设置线条的连接方式
     */
    public void setLineJoin(int lineJoin) {
        // postInvalidate asks for a redraw and may be called from any thread.
        data.setLineJoin(lineJoin);
        lineView.setLineJoin(lineJoin);
        lineView.postInvalidate();
    }

    /**
     * 设置线条的宽度
     */
    public void setLineWidth(float lineWidth) {
        data.setLineWidth(lineWidth);
        lineView.setStrokeWidth(lineWidth);
        lineView.postInvalidate();
    }

    public static DrawLinePrintData create() {
        DrawLinePrintData lineData = new DrawLinePrintData();
        lineData.setLineWidth(3);
        lineData.setHeight((int) (lineData.getLineWidth() * 1.5));
        lineData.setWidth(200);
        lineData.setShape(0);
        lineData.setX(20);
        lineData.setY(20);
        lineData.setLineJoin(1);
        return lineData;
    }

    public DrawLinePrintData getData() {
        return data;
    }

    public void setData(DrawLinePrintData data) {
        this.data = data;
    }

    @Override
    public void drawOnPrintForReady() {
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void choose(boolean isSelect) {
        super.choose(isSelect);
    }


    /**
     * Rotate codes 0 to 3 become 0, 90, 180 or 270 degrees, and any other code becomes 0.
     */
    private void initRoutation() {
        switch (data.getRotate()) {
            case 0: {
                startRotation(0);
                break;
            }
            case 1: {
                startRotation(90);
                break;
            }
            case 2: {
                startRotation(180);
                break;
            }
            case 3: {
                startRotation(270);
                break;
            }
            default:
                startRotation(0);
                break;
        }
    }
}
