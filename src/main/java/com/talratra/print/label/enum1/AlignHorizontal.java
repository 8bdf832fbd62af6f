/*
 * Integer codes for horizontal alignment: right is 0, center 1 and left 2.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlignHorizontal {
    int Type_Right = 0;
    int Type_Center = 1;
    int Type_Left = 2;

}
