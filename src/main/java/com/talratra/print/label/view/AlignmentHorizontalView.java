/*
 * A plain View whose only behaviour is a fixed solid background colour. The colour is set in all
 * three constructors, so it applies whether the view is built in code or inflated from XML, with
 * or without a default style attribute.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AlignmentHorizontalView extends View {
    public AlignmentHorizontalView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#537DF9"));
    }

    public AlignmentHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#537DF9"));
    }

    public AlignmentHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#537DF9"));
    }
}
