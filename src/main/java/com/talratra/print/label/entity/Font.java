/*
 * Mutable style and placement record for one piece of label text: position and box size, spacing,
 * alignment, bold, italic, underline, font size, the text itself and a FontFamily. equals and
 * hashCode cover every field, so two Font objects with the same settings compare equal and hash
 * alike. clone gives a field-by-field copy, so a style can be edited without touching its source.
 */
package com.talratra.print.label.entity;

import com.talratra.print.label.print.FontFamily;

import java.io.Serializable;

public class Font implements Serializable, Cloneable {

    private boolean italics;//是否倾斜
    private int alignVertical;//垂直对齐
    private int alignHorizontal;//水平对齐
    private boolean bold;//是否粗体
    private int x;//文字坐标的点
    private int wordSpacing;//字间距
    private int y;
    private String text;//字体记录的文字
    private int width;//文字所占盒子的宽度
    private float rowSpacing;//行间距
    private int textBoxLocation;//文字在盒子中的位置
    private boolean underLine;//是否下划线
    private int height;//文字所占盒子的高度
    private float fontSize;//字体大小
    /**
     * Starts as a new FontFamily, so getFontFamily is non-null unless setFontFamily is given null;
     * equals and hashCode still handle null.
     */
    private FontFamily fontFamily = new FontFamily();

    /**
     * Checks primitive fields first and the text and family last. Floats go through Float.compare,
     * so two NaN sizes count as equal while 0.0 and -0.0 do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof Font)) {
            return false;
        }

        Font font = (Font) o;

        if (isItalics() != font.isItalics()) {
            return false;
        }
        if (getAlignVertical() != font.getAlignVertical()) {
            return false;
        }
        if (getAlignHorizontal() != font.getAlignHorizontal()) {
            return false;
        }
        if (isBold() != font.isBold()) {
            return false;
        }
        if (getX() != font.getX()) {
            return false;
        }
        if (getWordSpacing() != font.getWordSpacing()) {
            return false;
        }
        if (getY() != font.getY()) {
            return false;
        }
        if (getWidth() != font.getWidth()) {
            return false;
        }
        if (Float.compare(font.getRowSpacing(), getRowSpacing()) != 0) {
            return false;
        }
        if (getTextBoxLocation() != font.getTextBoxLocation()) {
            return false;
        }
        if (isUnderLine() != font.isUnderLine()) {
            return false;
        }
        if (getHeight() != font.getHeight()) {
            return false;
        }
        if (Float.compare(font.getFontSize(), getFontSize()) != 0) {
            return false;
        }
        // Null-aware text comparison: two null texts are equal, but null and "" are not.
        if (text != null ? !text.equals(font.text) : font.text != null) {
            return false;
        }
        return getFontFamily() != null ? getFontFamily().equals(font.getFontFamily()) : font.getFontFamily() == null;
    }

    /**
     * Folds the same fields as equals, using multiplier 31, so equal fonts get equal hashes; a
     * field added to equals must be added here too.
     */
    @Override
    public int hashCode() {
        int result = (isItalics() ? 1 : 0);
        result = 31 * result + getAlignVertical();
        result = 31 * result + getAlignHorizontal();
        result = 31 * result + (isBold() ? 1 : 0);
        result = 31 * result + getX();
        result = 31 * result + getWordSpacing();
        result = 31 * result + getY();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + getWidth();
        // Maps both zero forms to 0 and otherwise uses the float's bit pattern; e.g. rowSpacing
        // 1.5f contributes 0x3FC00000.
        result = 31 * result + (getRowSpacing() != +0.0f ? Float.floatToIntBits(getRowSpacing()) : 0);
        result = 31 * result + getTextBoxLocation();
        result = 31 * result + (isUnderLine() ? 1 : 0);
        result = 31 * result + getHeight();
        result = 31 * result + (getFontSize() != +0.0f ? Float.floatToIntBits(getFontSize()) : 0);
        result = 31 * result + (getFontFamily() != null ? getFontFamily().hashCode() : 0);
        return result;
    }

    /**
     * Shallow copy through Object.clone. Primitives and the text reference are copied, but the
     * copy shares the same FontFamily object, so changing that family through either Font affects
     * both. Give the copy its own family with setFontFamily.
     */
    @Override
    public Font clone() {
        try {
            return (Font) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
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

    public int getHeight() {
        return height;
    }

    public float getRowSpacing() {
        return rowSpacing;
    }

    public int getTextBoxLocation() {
        return textBoxLocation;
    }

    public int getWidth() {
        return width;
    }

    public int getWordSpacing() {
        return wordSpacing;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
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

    public void setHeight(int height) {
        this.height = height;
    }

    public void setItalics(boolean italics) {
        this.italics = italics;
    }

    public void setRowSpacing(float rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setTextBoxLocation(int textBoxLocation) {
        this.textBoxLocation = textBoxLocation;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWordSpacing(int wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

}
