package com.talratra.print.label.utils;

import com.talratra.print.label.entity.DateFormat;

import java.util.ArrayList;

/**
 * The date and time format codes a date item can choose (DateFormat.DateFormatType and
 * DateFormat.TimeFormatType), in code order.
 */
public class DateTimeFormatUtils {

    public static ArrayList<Integer> getDateFormatList() {
        return codes(DateFormat.DateFormatType.Tpye_none);
    }

    public static ArrayList<Integer> getTimeFormatList() {
        return codes(DateFormat.TimeFormatType.Type_none);
    }

    private static ArrayList<Integer> codes(int last) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            list.add(i);
        }
        return list;
    }
}
