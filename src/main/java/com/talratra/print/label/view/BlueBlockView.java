/*
 * Plain view that only fills its background with a fixed color parsed from a hex string.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BlueBlockView extends View {
    public BlueBlockView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#537DF9"));
    }
}
