/*
 * Common state of every label element: position, size, rotation, a token id and a binding to an
 * Excel column. equals and hashCode cover all of these fields, tokenId included, so two elements
 * match only if they share an id. clone is the basis for duplicating an element. Subclasses call
 * it, deep-copy their own object fields, and receive a copy shifted 16 units right and down that
 * carries a fresh id.
 */
package com.talratra.print.label.print.data;

import com.talratra.print.label.utils.SnowflakeIdUtils;

import java.io.Serializable;

/**
 * @Description 基本打印数据结构
 */
public class BasePrintData implements Serializable, Cloneable {
    private int columnIndex;
    private int excelId;
    private boolean isUseExcelData = false;

    private long tokenId;
    private float x;
    private float y;
    private float width;
    private float height;
    private int rotate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a base instance never equals a subclass
        // instance.
        if (o == null || getClass() != o.getClass()) return false;

        BasePrintData that = (BasePrintData) o;

        if (Float.compare(that.x, x) != 0) return false;
        if (Float.compare(that.y, y) != 0) return false;
        if (Float.compare(that.width, width) != 0) return false;
        if (Float.compare(that.height, height) != 0) return false;
        if (rotate != that.rotate) return false;
        if (tokenId != that.tokenId) return false;
        if (isUseExcelData != that.isUseExcelData) return false;
        if (excelId != that.excelId) return false;
        return columnIndex == that.columnIndex;
    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f hash to 0, because -0.0f != +0.0f is false.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (width != +0.0f ? Float.floatToIntBits(width) : 0);
        result = 31 * result + (height != +0.0f ? Float.floatToIntBits(height) : 0);
        result = 31 * result + rotate;
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does.
        result = 31 * result + (int) (tokenId ^ (tokenId >>> 32));
        result = 31 * result + (isUseExcelData ? 1 : 0);
        result = 31 * result + excelId;
        result = 31 * result + columnIndex;
        return result;
    }

    @Override
    public BasePrintData clone() {
        try {
            BasePrintData clone = (BasePrintData) super.clone();
            // Example: an element at (10, 20) is cloned to (26, 36), so the copy does not sit
            // exactly on top of the original.
            float offset = 16f;
            float newX = clone.getX() + offset;
            float newY = clone.getY() + offset;
            clone.setX(newX);
            clone.setY(newY);
            clone.setUseExcelData(isUseExcelData);
            clone.setColumnIndex(columnIndex);
            clone.setExcelId(excelId);
            // A fresh id from the shared Snowflake generator gives the copy its own identity
            // rather than the original's.
            clone.setTokenId(SnowflakeIdUtils.getInstance().nextId());
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if Object.clone refuses, which it does not for this Cloneable class.
        return null;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getExcelId() {
        return excelId;
    }

    public float getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }

    public long getTokenId() {
        return tokenId;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isUseExcelData() {
        return isUseExcelData;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setExcelId(int excelId) {
        this.excelId = excelId;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public void setUseExcelData(boolean useExcelData) {
        isUseExcelData = useExcelData;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
