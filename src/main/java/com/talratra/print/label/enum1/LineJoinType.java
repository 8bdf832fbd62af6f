/*
 * Integer codes for line style: dotted is 0 and solid is 1.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LineJoinType {
    int Type_Dotted_Line = 0;
    int Type_Solid_Line = 1;
}
