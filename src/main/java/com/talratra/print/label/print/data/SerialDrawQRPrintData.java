/*
 * Print data for a serial QR element that adds one Format to the BasePrintData fields. The format
 * is compared, hashed and copied together with the base fields.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.entity.Format;

public class SerialDrawQRPrintData extends BasePrintData {

    private Format format;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SerialDrawQRPrintData)) return false;
        if (!super.equals(o)) return false;

        SerialDrawQRPrintData that = (SerialDrawQRPrintData) o;

        // The format comparison is null-safe: two null formats count as equal, and a null format
        // never equals a non-null one.
        return getFormat() != null ? getFormat().equals(that.getFormat()) : that.getFormat() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getFormat() != null ? getFormat().hashCode() : 0);
        return result;
    }

    @Override
    public SerialDrawQRPrintData clone() {
        // super.clone gives a field-by-field copy that shares the format reference, so a non-null
        // format is replaced with its own clone to keep the copy independent.
        SerialDrawQRPrintData clone = (SerialDrawQRPrintData) super.clone();
        if (format != null) {
            clone.format = format.clone();
        }
        return clone;
    }


    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

}
