/*
 * Names a font by family name and font name, both starting from fixed defaults. Two instances are
 * equal when both names match, and null is compared as an ordinary value.
 */
package com.talratra.print.label.print;

import java.io.Serializable;

public class FontFamily implements Serializable, Cloneable {
    private String familyName = "System Font";
    private String fontName = "Hiragino Sans";

    public FontFamily() {
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFontName() {
        return fontName;
    }


    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontFamily)) return false;

        FontFamily that = (FontFamily) o;

        // Null-safe: two null family names count as equal, while a null and a non-null name count
        // as different.
        if (getFamilyName() != null ? !getFamilyName().equals(that.getFamilyName()) : that.getFamilyName() != null)
            return false;
        return getFontName() != null ? getFontName().equals(that.getFontName()) : that.getFontName() == null;
    }

    @Override
    public int hashCode() {
        // Combines both names with the usual 31 multiplier. A null name contributes 0, matching
        // the null handling in equals.
        int result = getFamilyName() != null ? getFamilyName().hashCode() : 0;
        result = 31 * result + (getFontName() != null ? getFontName().hashCode() : 0);
        return result;
    }

    @Override
    public FontFamily clone() {
        try {
            // A shallow copy is enough because both fields are Strings, which cannot change.
            FontFamily clone = (FontFamily) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if Object.clone refuses, which it does not for a Cloneable class.
        return null;
    }
}
