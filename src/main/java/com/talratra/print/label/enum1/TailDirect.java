/*
 * Integer codes for four tail directions: up 0, down 1, left 2, right 3.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TailDirect {

    int Type_Up = 0;
    int Type_Down = 1;
    int Type_Left = 2;
    int Type_Right = 3;
}
