/*
 * Holds one shared constant, Z_INDEX, set to 900.
 */
package com.talratra.print.label.print.view.base;

public class ViewZParams {

    public final static int Z_INDEX = 900;

}
