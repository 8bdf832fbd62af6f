/*
 * A barcode element: base position data plus the encoded text, barcode type, text placement,
 * length adjustment and font. equals compares these fields first, then the base fields and the
 * font. clone builds on the base clone and copies the font, so the copy can be restyled on its
 * own.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.entity.Font;

/**
 * @Description 条形码打印实体类
 */
public class DrawBarPrintData extends BasePrintData {
    private int textLocation;//文字位置
    private boolean adjustLength;//调整条形码长度
    private int barCodeType;//BarCodeType
    private Font font;
    private String text;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawBarPrintData)) return false;
        DrawBarPrintData that = (DrawBarPrintData) o;
        if (this.getTextLocation() != that.getTextLocation()) return false;
        if (isAdjustLength() != that.isAdjustLength()) return false;
        if (getBarCodeType() != that.getBarCodeType()) return false;
        // text and font are dereferenced directly, so equals and hashCode need both to be non-null
        // on this object.
        if (!getText().equals(that.getText())) return false;
        return super.equals(o) && getFont().equals(that.getFont());
    }

    @Override
    public int hashCode() {
        // Uses only this class's fields, not the base hash. Objects that are equal still hash
        // alike, while elements that differ only in position share a hash.
        int result = getTextLocation();
        result = 31 * result + (isAdjustLength() ? 1 : 0);
        result = 31 * result + getText().hashCode();
        result = 31 * result + getBarCodeType();
        result = 31 * result + getFont().hashCode();
        return result;
    }

    @Override
    public DrawBarPrintData clone() {
        DrawBarPrintData clone = (DrawBarPrintData) super.clone();
        if (font != null) {
            // Copying the font means that changing the copy's font leaves the original's
            // untouched. text is a String and needs no copy.
            clone.font = font.clone();
        }
        return clone;
    }

    public int getBarCodeType() {
        return barCodeType;
    }

    public Font getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public int getTextLocation() {
        return textLocation;
    }

    public boolean isAdjustLength() {
        return adjustLength;
    }

    public void setAdjustLength(boolean adjustLength) {
        this.adjustLength = adjustLength;
    }

    public void setBarCodeType(int barCodeType) {
        this.barCodeType = barCodeType;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextLocation(int textLocation) {
        this.textLocation = textLocation;
    }
}
