/*
 * Each constant selects one branch of how LuckConnect parses or logs received printer bytes.
 */
package com.talratra.print.label.utils.blueconnect.luck;

/**
 * 进行操作的类别，需要与 回调方法的使用配合 onLuckReceive 需要使用到此变量
 */
public enum OPERTETYPE {
    OPETATE_PRINT,
    OPETATE_PRINT_LABEL,
    OPETATE_STATUS,
    OPETATE_BATVOL,
    OPETATE_PRINTERSN,
    OPETATE_PRINTERMODEL,
    OPETATE_PRINTERVER,
    OPETATE_BTMAC,
    OPETATE_BTVER,
    OPETATE_BTNAME;
}
