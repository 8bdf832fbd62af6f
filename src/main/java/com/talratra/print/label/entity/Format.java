/*
 * A serial-number format that compares by value and copies itself for editing: equals and hashCode
 * use all four fields, and clone gives an independent copy because those fields are only strings
 * and ints.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;

/**
 * 序列号格式: shown text = prefix + (initialNumber + incrementalData * n) + suffix.
 */
public class Format implements Serializable, Cloneable {

    private String prefix = "";
    private String suffix = "";
    /**
     * Example: prefix "A", initialNumber 5, incrementalData 2 and an empty suffix give A5, A7, A9
     * for n = 0, 1, 2.
     */
    private int initialNumber = 0;
    private int incrementalData = 1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Format)) return false;
        Format format = (Format) o;
        if (initialNumber != format.initialNumber) return false;
        if (incrementalData != format.incrementalData) return false;
        // The setters accept null, so the strings are compared null-safely; a null prefix equals
        // only another null prefix, not "".
        if (prefix != null ? !prefix.equals(format.prefix) : format.prefix != null) return false;
        return suffix != null ? suffix.equals(format.suffix) : format.suffix == null;
    }

    @Override
    public int hashCode() {
        int result = prefix != null ? prefix.hashCode() : 0;
        result = 31 * result + (suffix != null ? suffix.hashCode() : 0);
        // Uses the same fields as equals, so equal formats always hash alike.
        result = 31 * result + initialNumber;
        result = 31 * result + incrementalData;
        return result;
    }

    @Override
    public Format clone() {
        try {
            return (Format) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getInitialNumber() {
        return initialNumber;
    }

    public void setInitialNumber(int initialNumber) {
        this.initialNumber = initialNumber;
    }

    public int getIncrementalData() {
        return incrementalData;
    }

    public void setIncrementalData(int incrementalData) {
        this.incrementalData = incrementalData;
    }
}
