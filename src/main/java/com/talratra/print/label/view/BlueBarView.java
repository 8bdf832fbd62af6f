/*
 * Plain view whose only behavior is a fixed background color parsed from a hex string.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BlueBarView extends View {
    public BlueBarView(Context context) {
        super(context);

        setBackgroundColor(Color.parseColor("#537DF9"));
    }
}
