/*
 * A serial-number barcode element: base position data plus a format, barcode type, text placement,
 * length adjustment and font. Unlike the plain barcode, equals and hashCode treat a null format or
 * font as an ordinary value and include the base fields, so either may be unset. clone builds on
 * the base clone and gives the copy its own font and format.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Format;

public class SerialBarPrintData extends BasePrintData {
    private Format format;
    private int textLocation;//文字位置
    private boolean adjustLength;//调整条形码长度
    private int barCodeType;//BarCodeType
    private Font font;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SerialBarPrintData)) return false;
        if (!super.equals(o)) return false;
        SerialBarPrintData that = (SerialBarPrintData) o;
        if (this.getTextLocation() != that.getTextLocation()) return false;
        if (isAdjustLength() != that.isAdjustLength()) return false;
        if (getBarCodeType() != that.getBarCodeType()) return false;
        // Null-safe: both null counts as a match, and one null as a difference.
        if (getFormat() != null ? !getFormat().equals(that.getFormat()) : that.getFormat() != null)
            return false;
        return getFont() != null ? getFont().equals(that.getFont()) : that.getFont() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash, so position, size and id also spread the result, matching
        // equals, which checks them too.
        int result = super.hashCode();
        result = 31 * result + getTextLocation();
        result = 31 * result + (isAdjustLength() ? 1 : 0);
        result = 31 * result + (getFormat() != null ? getFormat().hashCode() : 0);
        result = 31 * result + getBarCodeType();
        result = 31 * result + (getFont() != null ? getFont().hashCode() : 0);
        return result;
    }

    @Override
    public SerialBarPrintData clone() {
        // The base clone has already shifted the position and assigned a new id.
        SerialBarPrintData clone = (SerialBarPrintData) super.clone();
        if (font != null) {
            clone.font = font.clone();
        }
        // Copying the format keeps later edits to the copy's serial format from reaching the
        // original.
        if (format != null) {
            clone.format = format.clone();
        }
        return clone;
    }

    public int getBarCodeType() {
        return barCodeType;
    }

    public Font getFont() {
        return font;
    }

    public Format getFormat() {
        return format;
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

    public void setFormat(Format format) {
        this.format = format;
    }

    public void setTextLocation(int textLocation) {
        this.textLocation = textLocation;
    }
}
