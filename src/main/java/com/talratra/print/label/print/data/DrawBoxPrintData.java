/*
 * A box element that adds a shape code, line join and line width to the base data. equals needs
 * the base fields and all three of these to match, and hashCode extends the base hash with them.
 * clone relies on the base clone for the offset and the new id; the added fields are primitives,
 * so nothing more is copied.
 */
package com.talratra.print.label.print.data;

public class DrawBoxPrintData extends BasePrintData {
    private int shape;
    private int lineJoin;
    private float lineWidth;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawBoxPrintData)) return false;
        if (!super.equals(o)) return false;
        DrawBoxPrintData that = (DrawBoxPrintData) o;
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
        // Both signs of zero hash as 0, the same rule the base class applies to its floats.
        result = 31 * result + (getLineWidth() != +0.0f ? Float.floatToIntBits(getLineWidth()) : 0);
        return result;
    }

    @Override
    public DrawBoxPrintData clone() {
        return (DrawBoxPrintData) super.clone();
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getShape() {
        return shape;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }
}
