package com.talratra.print.label.utils;

import android.graphics.Bitmap;

/**
 * 图片尺寸: scales a bitmap to a target width, keeping its aspect ratio.
 */
public class SizeImageUtils {

    public static Bitmap compressScale(Bitmap bitmap, float width) {
        int newWidth = Math.round(width);
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
