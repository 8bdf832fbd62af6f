/*
 * Checks each edit of the end-row field against the text the field would hold after it. The edit
 * stays when that number is at most realMax and is at least the start row, or is still short
 * enough to grow. Otherwise it is dropped and the allowed range is toasted.
 */
package com.talratra.print.label.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 限定大于起始行、不超过表格行数: the end row lies between the start row field's value (min
 * while that field is empty) and realMax; the twin of InputFilterExcelMin.
 */
public class InputFilterExcelMax implements InputFilter {
    private final int min, realMax;
    private final EditText minEditText;

    public InputFilterExcelMax(int min, int realMax, EditText minEditText) {
        this.min = min;
        this.realMax = realMax;
        this.minEditText = minEditText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int low = min;
        try {
            if (!TextUtils.isEmpty(minEditText.getText().toString())) {
                low = Integer.parseInt(minEditText.getText().toString());
            }
            // The field's would-be text: its part before the edit, the inserted characters, then
            // its part after the edit.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            // A short prefix passes while ten times it stays within realMax. With start row 50 and
            // realMax 300, typing 5 is kept because 50 <= 300, and then 4 gives 54 >= 50.
            if (input <= realMax && (input >= low || end == start || (long) input * 10 <= realMax)) {
                return null;
            }
            ToastUtils.showShort(low + "——" + realMax);
            return "";
        } catch (NumberFormatException nfe) {
            // An unparseable start row or result lands here: a pure deletion (empty source)
            // passes, and an inserted character is dropped.
            return source.length() == 0 ? null : "";
        }
    }
}
