/*
 * Describes a date/time element for label printing, adding a DateFormat, a Font and an auto-update
 * flag to BasePrintData. Static helpers map DateFormat codes to pattern strings built from letters
 * such as yyyy, MM, dd, HH, mm and ss. Another helper renders a millisecond offset as a signed
 * span with Chinese unit labels. equals and hashCode extend the base-class versions with the
 * format, font and flag, and clone deep-copies the format and font.
 */
package com.talratra.print.label.entity;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.BasePrintData;

public class  DateTimePrintData extends BasePrintData{

    private DateFormat format;
    private boolean isAutoUpdateTime = false;
    private Font font;


    public static String getDateFormatString(@DateFormat.DateFormatType int type){
        // Reads the localized year, month and day words from the app's string resources, so the
        // result depends on the current locale.
        String stringYear = Utils.getApp().getString(R.string.Year);
        String stringMonth = Utils.getApp().getString(R.string.Month);
        String stringDay = Utils.getApp().getString(R.string.Day);

        // Any word other than the CJK character is wrapped in single quotes, the usual way to mark
        // literal text in a date pattern, so that its letters are not read as pattern letters.
        if (!stringYear.equals("年")){
            stringYear = "'"+stringYear+"'";
        }

        if (!stringMonth.equals("月")){
            stringMonth = "'"+stringMonth+"'";
        }

        if (!stringDay.equals("日")){
            stringDay = "'"+stringDay+"'";
        }

        // Only the three Type_ codes use the localized words. The Tpye_ codes return fixed numeric
        // patterns, and Tpye_none or an unknown code returns an empty string. For example, if the
        // month and day words were Month and Day, Type_MMdd gives MM'Month'dd'Day'.
        switch (type){
            case DateFormat.DateFormatType.Tpye_MM_dd:
                return "MM-dd";
            case DateFormat.DateFormatType.Tpye_MM_dd_yyyy:
                return "MM-dd-yyyy";
            case DateFormat.DateFormatType.Tpye_dd_MM_yyyy:
                return "dd-MM-yyyy";
            case DateFormat.DateFormatType.Tpye_MMidd:
                return "MM/dd";
            case DateFormat.DateFormatType.Tpye_none:
                return "";
            case DateFormat.DateFormatType.Tpye_yyyyiMM:
                return "yyyy/MM";
            case DateFormat.DateFormatType.Tpye_yyyy_MM:
                return "yyyy-MM";
            case DateFormat.DateFormatType.Tpye_yyyy_MM_dd:
                return "yyyy-MM-dd";
            case DateFormat.DateFormatType.Tpye_yyyyiMMidd:
                return "yyyy/MM/dd";
            case DateFormat.DateFormatType.Type_MMdd:
                return "MM" + stringMonth + "dd" + stringDay;
            case DateFormat.DateFormatType.Type_yyyyMM:
                return "yyyy" + stringYear + "MM" + stringMonth;
            case DateFormat.DateFormatType.Type_yyyyMMdd:
                return "yyyy" + stringYear + "MM" + stringMonth+ "dd" + stringDay;
            default:
                return "";
        }
    }
    /**
     * 获取时间格式
     */
    public static String getTimeFormatString(@DateFormat.TimeFormatType int type){
        // Type_none and any unknown code fall through to the empty string.
        switch (type){
            case DateFormat.TimeFormatType.Type_HHmmss:
                return "HH:mm:ss";
            case DateFormat.TimeFormatType.Type_HHmm:
                return "HH:mm";
            case DateFormat.TimeFormatType.Type_mmss:
                return  "mm:ss";
                default:
        }
        return "";
    }

    public static  String getDateOffsetTimeString(long offsetTime){
        StringBuffer stringBuffer = new StringBuffer();
        // Zero counts as positive, so an offset of 0 renders as +0年0天0小时0分.
        stringBuffer.append(offsetTime >= 0 ? "+" : "-");
        offsetTime = Math.abs(offsetTime);
        // A year is a fixed 365 days here, with no leap days, and each smaller unit takes what the
        // larger ones leave.
        long year = offsetTime / (365 * 24 * 60 * 60 * 1000L);
        offsetTime -= year * (365 * 24 * 60 * 60 * 1000L);
        long  day = offsetTime / (24 * 60 * 60 * 1000L);
        offsetTime -= day * (24 * 60 * 60 * 1000L);
        long hour = offsetTime / (60 * 60 * 1000L);
        offsetTime -= hour * (60 * 60 * 1000L);
        // Seconds and milliseconds are dropped. For example, -90061000 ms is 1 day, 1 hour, 1
        // minute and 1 second, which gives -0年1天1小时1分.
        long minute = offsetTime / (60 * 1000L);
        stringBuffer.append(year+"年");
        stringBuffer.append(day + "天");
        stringBuffer.append(hour + "小时");
        stringBuffer.append(minute + "分");
        return  stringBuffer.toString();
    }



    public boolean isAutoUpdateTime() {
        return isAutoUpdateTime;
    }

    public void setAutoUpdateTime(boolean autoUpdateTime) {
        isAutoUpdateTime = autoUpdateTime;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DateTimePrintData)) return false;
        // Base-class fields must match first. The subclass then compares the flag, format and
        // font, treating two nulls as equal.
        if (!super.equals(o))
            return false;

        DateTimePrintData that = (DateTimePrintData) o;

        if (isAutoUpdateTime() != that.isAutoUpdateTime()) return false;
        if (getFormat() != null ? !getFormat().equals(that.getFormat()) : that.getFormat() != null)
            return false;
        return getFont() != null ? getFont().equals(that.getFont()) : that.getFont() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getFormat() != null ? getFormat().hashCode() : 0);
        result = 31 * result + (getFont() != null ? getFont().hashCode() : 0);
        result = 31 * result + (isAutoUpdateTime() ? 1 : 0);
        return result;
    }

    @Override
    public DateTimePrintData clone() {
        // After the base clone, format and font are replaced with their own clones, so the copy
        // holds its own DateFormat and Font rather than this object's.
        DateTimePrintData dateTimePrintData = (DateTimePrintData) super.clone();
        if (format != null){
            dateTimePrintData.format = format.clone();
        }
        if (font != null){
            dateTimePrintData.font = font.clone();
        }

        return  dateTimePrintData;
    }

    public DateFormat getFormat() {
        return format;
    }


    public void setFormat(DateFormat format) {
        this.format = format;
    }
}
