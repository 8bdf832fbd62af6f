/*
 * Holds a date-format code, a time-format code, a Time value and a millisecond offset that
 * together describe how a date element is formatted. Equality and hashing use the two codes and
 * the Time but not the offset, and both dereference getTime. clone copies the whole object, then
 * gives the copy its own Time.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 备注 格式化类型
 */
public class DateFormat implements Serializable,Cloneable {


    @DateFormatType
    private int dateFormat;
    @TimeFormatType
    private int timeFormat;
    /**
     * Starts as a new Time so that equals and hashCode, which dereference it, work on a fresh
     * instance.
     */
    private Time time = new Time();
    /**
     * Carried through clone but left out of equals and hashCode, so two formats that differ only
     * by offset compare equal.
     */
    private long offsetTime;





    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DateFormat)) return false;

        DateFormat format = (DateFormat) o;

        if (getDateFormat() != format.getDateFormat()) return false;
        if (getTimeFormat() != format.getTimeFormat()) return false;
        return getTime().equals(format.getTime());
    }

    @Override
    public int hashCode() {
        int result = getDateFormat();
        result = 31 * result + getTimeFormat();
        result = 31 * result + getTime().hashCode();
        return result;
    }

    @Override
    public DateFormat clone()  {
        DateFormat format = null;
        try {
            format = (DateFormat) super.clone();
            if (time != null){
                // Without this copy the clone would share the same Time, and changes to one would
                // show in the other.
                format.time = time.clone();
            }
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the exception is only printed and null is returned.
            e.printStackTrace();
        }
        return format;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public Time getTime() {
        return time;
    }

    public int getTimeFormat() {
        return timeFormat;
    }


    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }


    /**
     * Codes stored in timeFormat. Type_none means the time has no part shown.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeFormatType {
        int Type_HHmmss = 0;
        int Type_HHmm = 1;
        int Type_mmss = 2;
        int Type_none = 3;
    }



    /**
     * Codes 0 to 11 stored in dateFormat. The Tpye spellings are the actual constant names that
     * DateTimePrintData switches on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateFormatType {
        int Type_yyyyMMdd = 0;
        int Type_yyyyMM= 1;
        int Type_MMdd = 2;
        int Tpye_yyyy_MM_dd = 3;
        int Tpye_yyyy_MM = 4;
        int Tpye_MM_dd = 5;
        int Tpye_yyyyiMMidd = 6;
        int Tpye_yyyyiMM = 7;
        int Tpye_MMidd = 8;
        int Tpye_MM_dd_yyyy = 9;
        int Tpye_dd_MM_yyyy = 10;
        int Tpye_none = 11;
    }

}
