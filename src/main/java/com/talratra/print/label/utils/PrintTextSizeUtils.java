/*
 * Steps a print text size up or down along a fixed ascending ladder of 27 sizes, from 10 to 248.
 * getAddPrintTextSize asks searchInsert where the current size falls in fontSize, then picks the
 * neighbouring rung, clamping at both ends.
 */
package com.talratra.print.label.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintTextSizeUtils {

    @IntDef({
            FontSize.Font_10,
            FontSize.Font_12,
            FontSize.Font_14,
            FontSize.Font_16,
            FontSize.Font_18,
            FontSize.Font_20,
            FontSize.Font_24,
            FontSize.Font_26,
            FontSize.Font_28,
            FontSize.Font_30,
            FontSize.Font_32,
            FontSize.Font_34,
            FontSize.Font_36,
            FontSize.Font_40,
            FontSize.Font_44,
            FontSize.Font_48,
            FontSize.Font_58,
            FontSize.Font_64,
            FontSize.Font_70,
            FontSize.Font_84,
            FontSize.Font_98,
            FontSize.Font_126,
            FontSize.Font_146,
            FontSize.Font_158,
            FontSize.Font_170,
            FontSize.Font_194,
            FontSize.Font_248,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontSize {
        int Font_10 = 10;
        int Font_12 = 12;
        int Font_14 = 14;
        int Font_16 = 16;
        int Font_18 = 18;
        int Font_20 = 20;
        int Font_24 = 24;
        int Font_26 = 26;
        int Font_28 = 28;
        int Font_30 = 30;
        int Font_32 = 32;
        int Font_34 = 34;
        int Font_36 = 36;
        int Font_40 = 40;
        int Font_44 = 44;
        int Font_48 = 48;
        int Font_58 = 58;
        int Font_64 = 64;
        int Font_70 = 70;
        int Font_84 = 84;
        int Font_98 = 98;
        int Font_126 = 126;
        int Font_146 = 146;
        int Font_158 = 158;
        int Font_170 = 170;
        int Font_194 = 194;
        int Font_248 = 248;
    }

    /**
     * Must stay strictly ascending, because searchInsert stops at the first element equal to or
     * above the target. The array is public and mutable.
     */
    public static int[] fontSize = new int[]{
            FontSize.Font_10,
            FontSize.Font_12,
            FontSize.Font_14,
            FontSize.Font_16,
            FontSize.Font_18,
            FontSize.Font_20,
            FontSize.Font_24,
            FontSize.Font_26,
            FontSize.Font_28,
            FontSize.Font_30,
            FontSize.Font_32,
            FontSize.Font_34,
            FontSize.Font_36,
            FontSize.Font_40,
            FontSize.Font_44,
            FontSize.Font_48,
            FontSize.Font_58,
            FontSize.Font_64,
            FontSize.Font_70,
            FontSize.Font_84,
            FontSize.Font_98,
            FontSize.Font_126,
            FontSize.Font_146,
            FontSize.Font_158,
            FontSize.Font_170,
            FontSize.Font_194,
            FontSize.Font_248,};

    /**
     * 描述：通过输入的值移动对应的步伐集
     * <p>
     *
     * @param more 更多
     */
    public static float getAddPrintTextSize(float curSize, boolean more) {
        // Traces: 14 goes up to 16 and down to 12. 15, between rungs, goes up to 16 and down to
        // 14. 5 goes up to 12 and down to 10. 248 or more goes up to 248 and down to 194.
        float result = 0f;
        int[] positionInsert = searchInsert(fontSize, curSize);

        // Index 0 covers 10 itself and anything below it, so going up always gives 12.
        if (positionInsert[0] == 0) {
            if (more) {
                result = fontSize[positionInsert[0] + 1];
            } else {
                result = fontSize[positionInsert[0]];
            }
        } else if (positionInsert[0] == fontSize.length - 1) {
            if (more) {
                result = fontSize[positionInsert[0]];
            } else {
                result = fontSize[positionInsert[0] - 1];
            }

        } else {
            if (more) {
                //在区间内
                if (positionInsert[1] == -1) {
                    //左相等
                    result = fontSize[positionInsert[0]];
                } else {
                    // The value equals this rung exactly, so the next size up is one index higher.
                    result = fontSize[positionInsert[0] + 1];
                }
            } else {
                // Going down takes the rung before the index. For an exact hit that is one step
                // lower; between rungs it is the largest rung below the value.
                result = fontSize[positionInsert[0] - 1];
            }
        }
        return result;
    }

    /**
     * 描述：返回 {下标, 0} 表示等于该项或越界，{下标, -1} 表示该项为第一个大于目标值的项
     */
    public static int[] searchInsert(int[] fontSize, float originPoint) {
        // Needs a non-empty ascending array; an empty one throws at fontSize[0].
        int length = fontSize.length;
        //边界查询
        if (originPoint <= fontSize[0]) {
            return new int[]{0, 0};
        }

        for (int i = 0; i < length; i++) {
            if (fontSize[i] == originPoint) {
                return new int[]{i, 0};
            } else if (fontSize[i] > originPoint) {
                return new int[]{i, -1};
            }
        }
        // Reached only when the target exceeds every element, so the result clamps to the last
        // index.
        return new int[]{length - 1, 0};

    }
}
