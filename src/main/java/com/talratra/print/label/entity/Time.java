/*
 * Stores a date and time as six int fields with a 1-based month and converts to and from
 * java.util.Calendar. createTime and setTimeByDate fill the fields from a Date in the default time
 * zone, and getCalendar builds a Calendar from them again. equals and hashCode compare all six
 * fields, and clone returns a field-by-field copy.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间: the fixed date and time of a date item; month runs 1 to 12.
 */
public class Time implements Serializable, Cloneable {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * A Time holding the current date and time.
     */
    public static Time createTime() {
        return new Time().setTimeByDate(new Date());
    }

    public Time setTimeByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March is stored here as 3; getCalendar subtracts the 1
        // again.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        return this;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, milliseconds included, so two Calendars built from the same
        // Time compare equal. Without it, the current milliseconds from getInstance would remain.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Time)) return false;
        Time time = (Time) o;
        return year == time.year && month == time.month && day == time.day
                && hour == time.hour && minute == time.minute && second == time.second;
    }

    @Override
    public int hashCode() {
        int result = year;
        // Example: year 1, month 2 and day 3 give (1*31+2)*31+3 = 1026 before the time fields are
        // folded in.
        result = 31 * result + month;
        result = 31 * result + day;
        result = 31 * result + hour;
        result = 31 * result + minute;
        result = 31 * result + second;
        return result;
    }

    @Override
    public Time clone() {
        try {
            return (Time) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
