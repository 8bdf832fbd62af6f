package com.talratra.print.label.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a numeric field hold only values from min to max: a keystroke that would leave the text
 * outside that range is dropped.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
