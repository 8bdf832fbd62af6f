/*
 * Codes for line orientation; with no Retention annotation this type gets the default CLASS
 * retention.
 */
package com.talratra.print.label.enum1;

public @interface LineShape {
    int Type_Horizontal = 0;
    int Type_Vertical = 1;
}
