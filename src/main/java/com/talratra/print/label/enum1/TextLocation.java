/*
 * Text position codes in descending order: Type_UP is 2, Type_NO is 1 and Type_DOWN is 0.
 */
package com.talratra.print.label.enum1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextLocation {
    int Type_UP = 2;
    int Type_NO = 1;
    int Type_DOWN = 0;
}
