/*
 * Source-only integer codes for box shapes, numbered 0 to 3 from circle to rounded box.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BoxType {
    int Type_Circle = 0;
    int Type_Oval = 1;
    int Type_SquareBox = 2;
    int Type_RoundedBox = 3;
}
