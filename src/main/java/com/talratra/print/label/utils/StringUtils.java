package com.talratra.print.label.utils;

import java.util.List;

public class StringUtils {

    /**
     * Joins the items with the separator between them ("1,2,3"); an empty or null list gives "".
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }
}
