package com.talratra.print.label.utils;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 条形码类型: the stored barcode type is the position in the list of 1-D formats that can be
 * written (new barcodes use 3, CODE_128).
 */
public class BarcodeFormatUtils {

    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13,
            BarcodeFormat.ITF,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
    };

    /**
     * An unknown type gives CODE_128.
     */
    public static BarcodeFormat getBarcodeFormat(int type) {
        if (type < 0 || type >= FORMATS.length) {
            return BarcodeFormat.CODE_128;
        }
        return FORMATS[type];
    }

    public static String getChooseBarcodeName(int type) {
        return getBarcodeFormat(type).name().replace("_", "");
    }

    public static List<Integer> getChooseBarcodeFormatList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            list.add(i);
        }
        return list;
    }
}
