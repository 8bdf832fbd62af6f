/*
 * Maps the six LocalTypeName codes to directory-name strings such as "48x30", with "default" for
 * code 0. getLocalTypeDirName maps one code, and getLocalTypeDirNameArray lists all six names in
 * code order.
 */
package com.talratra.print.label.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalFileUtils {

    /**
     * Public and not final, so any caller can change these names at runtime.
     */
    public static String parentDirName = "printLabelApp";
    public static String updateImgeDirName = "updateImge";

    /**
     * 描述：本地宽度字段相似一同的名称
     */
    public static String[] getLocalTypeDirNameArray() {
        // Built in constant order 0 to 5, so index i of the result is the name for code i.
        return new String[]{
                getLocalTypeDirName(LocalTypeName.Type_Defalut),
                getLocalTypeDirName(LocalTypeName.Type_48X30),
                getLocalTypeDirName(LocalTypeName.Type_48X40),
                getLocalTypeDirName(LocalTypeName.Type_48X50),
                getLocalTypeDirName(LocalTypeName.Type_48X60),
                getLocalTypeDirName(LocalTypeName.Type_48X70),
        };
    }

    /**
     * Any value other than 1 to 5 returns "default". This includes 0 and ints that get past the
     * IntDef lint check.
     */
    public static String getLocalTypeDirName(@LocalTypeName int type) {
        String result = "default";
        switch (type) {
            case LocalTypeName.Type_48X30:
                result = "48x30";
                break;
            case LocalTypeName.Type_48X40:
                result = "48x40";
                break;
            case LocalTypeName.Type_48X50:
                result = "48x50";
                break;
            case LocalTypeName.Type_48X60:
                result = "48x60";
                break;
            case LocalTypeName.Type_48X70:
                result = "48x70";
                break;
            case LocalTypeName.Type_Defalut:
            default:
                result = "default";
                break;
        }
        return result;
    }

    @androidx.annotation.IntDef({
            LocalTypeName.Type_Defalut,
            LocalTypeName.Type_48X30,
            LocalTypeName.Type_48X40,
            LocalTypeName.Type_48X50,
            LocalTypeName.Type_48X60,
            LocalTypeName.Type_48X70})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalTypeName {
        // The values run from 0 to 5 without gaps, which keeps them equal to the indices of
        // getLocalTypeDirNameArray.
        int Type_Defalut = 0;
        int Type_48X30 = 1;
        int Type_48X40 = 2;
        int Type_48X50 = 3;
        int Type_48X60 = 4;
        int Type_48X70 = 5;

    }
}
