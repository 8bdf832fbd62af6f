package com.talratra.print.label.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 限定小于某个表格值
 */
public class InputFilterExcelMin implements InputFilter {
    private int realMax, min;
    private EditText maxEditText;
    private int max;
    public InputFilterExcelMin(int min, int realMax,EditText maxEditText) {
        this.realMax = realMax;
        this.min = min;
        this.maxEditText = maxEditText;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {

            if (!TextUtils.isEmpty(maxEditText.getText().toString())) {
                max = Integer.parseInt(maxEditText.getText().toString());
            }
            // The candidate is the text as it will read after this edit: the new characters
            // replace dest's range dstart..dend. When the max field is empty, max keeps its last
            // parsed value, which starts at 0.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input)) {
                return null;
            } else {
                ToastUtils.showShort(min + "——" + max);
            }
            return "";
        } catch (NumberFormatException nfe) {
            // A deletion that empties the field is let through.
            if (source.length() == 0) {
                return null;
            }
        }
        // Non-numeric input ends up here and is replaced by min's text.
        return min + "";

    }

    /**
     * Bound order doesn't matter: (1, 10) and (10, 1) both accept 1 to 10.
     */
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
