/*
 * Divides through BigDecimal, rounding half up to four decimals, so divide(1, 3) gives 0.3333. A
 * zero divisor throws ArithmeticException.
 */
package com.talratra.print.label.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <p>
 * description：数学工具类
 */
public class MathUtils {

    public static float divide(float a, float b) {
        BigDecimal a1 = new BigDecimal(a);
        BigDecimal b1 = new BigDecimal(b);
        return a1.divide(b1, 4, RoundingMode.HALF_UP).floatValue();

    }
}
