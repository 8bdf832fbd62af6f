/*
 * Rotation codes that count quarter turns, from 0 for none to 3 for 270 degrees.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RotateType {
    int Type_NONE = 0;

    int Type_Degree90 = 1;

    int Type_Degree180 = 2;

    int Type_Degree270 = 3;

}
