/*
 * Print data for a serial label element that adds a Font and a Format to the BasePrintData fields.
 * equals and hashCode cover the base fields plus these two, null-safely. clone gives the copy its
 * own Font and Format.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.entity.Font;
import com.talratra.print.label.entity.Format;

import java.util.Objects;

public class SerialLabelPrintData extends BasePrintData {

    private Font font;
    private Format format;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SerialLabelPrintData)) return false;
        if (!super.equals(o)) return false;

        SerialLabelPrintData that = (SerialLabelPrintData) o;

        // Objects.equals treats two nulls as equal and Objects.hashCode gives 0 for null, so
        // equals and hashCode agree on unset font or format.
        if (!Objects.equals(getFormat(), that.getFormat())) return false;
        return super.equals(o) && Objects.equals(getFont(), that.getFont());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Objects.hashCode(getFormat());
        result = 31 * result + Objects.hashCode(getFont());
        return result;
    }

    @Override
    public SerialLabelPrintData clone() {
        // The copy from super.clone shares references, so a non-null font and format are cloned
        // here; null ones stay null in the copy.
        SerialLabelPrintData clone = (SerialLabelPrintData) super.clone();
        if (format != null) {
            clone.format = format.clone();
        }
        if (font != null) {
            clone.font = font.clone();
        }

        return clone;
    }

    public Font getFont() {
        return font;
    }

    public Format getFormat() {
        return format;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setFormat(Format format) {
        this.format = format;
    }
}
