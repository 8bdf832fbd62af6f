/*
 * A QR code print item: adds the encoded text to the fields of BasePrintData and includes that
 * text in equality, hashing and copying.
 */
package com.talratra.print.label.print.data;

/**
 * @Description 二维码打印实体类
 */
public class DrawQRPrintData extends BasePrintData {

    private String text;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawQRPrintData)) return false;
        if (!super.equals(o)) return false;
        DrawQRPrintData that = (DrawQRPrintData) o;
        // Two items whose text is null are equal, but null text never equals non-null text.
        return getText() != null ? getText().equals(that.getText()) : that.getText() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Text is mixed into the parent's hash the same way equals adds it, so equal items hash
        // alike.
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        return result;
    }

    @Override
    public DrawQRPrintData clone() {
        return (DrawQRPrintData) super.clone();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
