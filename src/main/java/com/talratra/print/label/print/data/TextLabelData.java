/*
 * Print data for a text element, adding the string and its styling to the BasePrintData fields.
 * The styling covers bold, italics, underline, size, font family, word and row spacing, alignment
 * codes and text box location. equals and hashCode cover every field here plus the base fields,
 * and clone gives the copy its own FontFamily.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.print.FontFamily;

public class TextLabelData extends BasePrintData {

    private boolean italics;
    /**
     * 水平时使用
     */
    private int alignHorizontal;
    /**
     * 垂直时使用
     */
    private int alignVertical;


    private boolean bold;
    /**
     * Word spacing starts at 1.0 while the other numeric fields start at 0, so a new object
     * already has one non-zero spacing value.
     */
    private float wordSpacing = 1.0f;
    private float rowSpacing;
    private int textBoxLocation;
    private boolean underLine;
    private String text;
    private float fontSize;
    /**
     * Created eagerly so a new object has a non-null font family. setFontFamily may still store
     * null, and equals, hashCode and clone all handle that case.
     */
    private FontFamily fontFamily = new FontFamily();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextLabelData)) return false;
        if (!super.equals(o)) return false;

        TextLabelData data = (TextLabelData) o;

        if (isItalics() != data.isItalics()) return false;
        if (getAlignHorizontal() != data.getAlignHorizontal()) return false;
        if (getAlignVertical() != data.getAlignVertical()) return false;
        if (isBold() != data.isBold()) return false;
        // Float.compare is used rather than ==, so NaN matches NaN while 0.0f and -0.0f count as
        // different values.
        if (Float.compare(data.getWordSpacing(), getWordSpacing()) != 0) return false;
        if (Float.compare(data.getRowSpacing(), getRowSpacing()) != 0) return false;
        if (getTextBoxLocation() != data.getTextBoxLocation()) return false;
        if (isUnderLine() != data.isUnderLine()) return false;
        if (Float.compare(data.getFontSize(), getFontSize()) != 0) return false;
        // A null text equals only another null text; a non-null text compares by String.equals.
        if (getText() != null ? !getText().equals(data.getText()) : data.getText() != null) return false;
        return super.equals(o) && (getFontFamily() != null ? getFontFamily().equals(data.getFontFamily()) : data.getFontFamily() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isItalics() ? 1 : 0);
        result = 31 * result + getAlignHorizontal();
        result = 31 * result + getAlignVertical();
        result = 31 * result + (isBold() ? 1 : 0);
        // Both 0.0f and -0.0f hash to 0 because -0.0f != 0.0f is false. equals treats them as
        // different, so this only adds a collision and keeps the equals-hashCode contract.
        result = 31 * result + (getWordSpacing() != 0.0f ? Float.floatToIntBits(getWordSpacing()) : 0);
        result = 31 * result + (getRowSpacing() != 0.0f ? Float.floatToIntBits(getRowSpacing()) : 0);
        result = 31 * result + getTextBoxLocation();
        result = 31 * result + (isUnderLine() ? 1 : 0);
        // Null text adds 0, matching the null-safe text comparison in equals.
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        result = 31 * result + (getFontSize() != 0.0f ? Float.floatToIntBits(getFontSize()) : 0);
        result = 31 * result + (getFontFamily() != null ? getFontFamily().hashCode() : 0);
        return result;
    }

    @Override
    public TextLabelData clone() {
        // Primitives and the text string are carried over by super.clone. Only the mutable
        // FontFamily needs its own clone, so changes to the copy's font family leave this object
        // unchanged.
        TextLabelData clone = (TextLabelData) super.clone();
        if (fontFamily != null) {
            clone.fontFamily = fontFamily.clone();
        }

        return clone;
    }

    public int getAlignHorizontal() {
        return alignHorizontal;
    }

    public int getAlignVertical() {
        return alignVertical;
    }

    public FontFamily getFontFamily() {
        return fontFamily;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getRowSpacing() {
        return rowSpacing;
    }

    public String getText() {
        return text;
    }

    public int getTextBoxLocation() {
        return textBoxLocation;
    }

    public float getWordSpacing() {
        return wordSpacing;
    }


    public boolean isBold() {
        return bold;
    }

    public boolean isItalics() {
        return italics;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setAlignHorizontal(int alignHorizontal) {
        this.alignHorizontal = alignHorizontal;
    }

    public void setAlignVertical(int alignVertical) {
        this.alignVertical = alignVertical;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setFontFamily(FontFamily fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setItalics(boolean italics) {
        this.italics = italics;
    }

    public void setRowSpacing(float rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextBoxLocation(int textBoxLocation) {
        this.textBoxLocation = textBoxLocation;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public void setWordSpacing(float wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

}
