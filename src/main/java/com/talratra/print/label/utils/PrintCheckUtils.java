/*
 * Classifies printer reply bytes by their leading bytes into 0, -1 or -2. -2 means the reply was
 * too short or matched no listed pattern.
 */
package com.talratra.print.label.utils;

public class PrintCheckUtils {

    /**
     * 校验是否打开打印机
     */
    public static int isOpenPrinter(byte[] data){
        //判断前四位数据
        if (data.length>=4){
            // 10 05 02 01 gives -1 and 10 05 02 00 gives 0.
            if (data[0] == 0x10&&data[1] == 0x05&&data[2] == 0x02&&data[3] == 0x01)
                return -1;
            else if (data[0] == 0x10&&data[1] == 0x05&&data[2] == 0x02&&data[3] == 0x00)
                return 0;
            else return -2;
        }else {
            return -2;
        }
    }

    /**
     * 判断本次数据是否打印成功
     */

    public static int isPrintSuccess(byte[] data){
        // The four-byte patterns are tested first, each guarded by its own length check. A two- or
        // three-byte reply can only match "OK".
        if (data.length>=2){
            if (data.length>=4&&data[0] == 0x10&&data[1] == 0x05&&data[2] == 0x06&&data[3] == 0x01)
                return 0;
            else if (data.length>=4&&data[0] == 0x10&&data[1] == 0x05&&data[2] == 0x02&&data[3] == 0x01)
                return -1;
            else if(data[0] == 0x4F&&data[1] == 0x4B){
                //4F 4B: "OK"
                return 0;
            }else return -2;
        }else {
            return -2;
        }
    }
}
