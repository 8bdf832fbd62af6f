/*
 * A line element that adds a shape, line join and line width to the base data, compared and hashed
 * the same way as the box element. clone is the base clone, shifted with a new id. No extra
 * copying is needed because all the added fields are primitives.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.enum1.LineShape;

/**
 * @Description 画线打印实体类
 */
public class DrawLinePrintData extends BasePrintData {
    /**
     * The field, getter and setter carry the LineShape annotation, but setShape itself stores any
     * int it is given.
     */
    @LineShape
    private int shape;

    private int lineJoin;
    private float lineWidth;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawLinePrintData)) return false;
        if (!super.equals(o)) return false;
        DrawLinePrintData that = (DrawLinePrintData) o;
        if (this.getShape() != that.getShape()) return false;
        if (this.getLineJoin() != that.getLineJoin()) return false;
        if (!super.equals(o)) return false;
        return Float.compare(that.getLineWidth(), getLineWidth()) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + getShape();
        result = 31 * result + getLineJoin();
        // Zero of either sign hashes as 0, the same rule the base class applies to its floats.
        result = 31 * result + (getLineWidth() != +0.0f ? Float.floatToIntBits(getLineWidth()) : 0);
        return result;
    }

    @Override
    public DrawLinePrintData clone() {
        return (DrawLinePrintData) super.clone();
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    @LineShape
    public int getShape() {
        return shape;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setShape(@LineShape int shape) {
        this.shape = shape;
    }
}
