/*
 * Integer codes for four feed directions, numbered clockwise from up at 0 to left at 3.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeedDirect {
    int Type_Up = 0;
    int Type_Right90 = 1;
    int Type_Down = 2;
    int Type_Left90 = 3;
}
