/*
 * Chooses the printer implementation for the currently connected Bluetooth device by the prefix of
 * its name, returning that printer's singleton.
 */
package com.talratra.print.label.utils.blueprint;

import com.talratra.print.label.utils.blueprint.b11.B11Print;
import com.talratra.print.label.utils.blueprint.g.BralaLix;
import com.talratra.print.label.utils.blueprint.l11.L11Print;
import com.talratra.print.label.utils.blueprint.luck.LuckPrint;
import com.talratra.print.label.utils.blueprint.p50.P50Print;
import com.talratra.print.label.utils.blueprint.x.XPrint;

import app.print.BlueConnectManager;

/**
 * 打印机工厂类
 */
public class IBluePrintFactory {
    public static IBluePrint creatIBluePrint() {
        // Matching is case-insensitive and checked top to bottom, so the first prefix that fits
        // wins; "DP-20" lowers to "dp-20" and gets B11Print.
        String deviceName = BlueConnectManager.getInstance().getConnectName();
        //L11
        if (deviceName.toLowerCase().startsWith("l11")) {
            return L11Print.getInstance();
        } else if (deviceName.toLowerCase().startsWith("b11") || deviceName.toLowerCase().startsWith("dp")) {
            //B11
            return B11Print.getInstance();
        } else if (deviceName.toLowerCase().startsWith("luck")) {
            return LuckPrint.getInstance();
        } else if (deviceName.toLowerCase().startsWith("p50") || deviceName.toLowerCase().startsWith("a50") || deviceName.toLowerCase().startsWith("lis")) {
            return P50Print.getInstance();
        } else if (deviceName.toLowerCase().startsWith("xp")) {
            return XPrint.getInstance();
        } else if (deviceName.toLowerCase().startsWith("print")) {
            // A name such as "Printer01" lowers to "printer01", matches "print" and gives
            // BralaLix.
            return BralaLix.getInstance();
        } else {
            // Any name matching no prefix falls back to L11Print, the same class as the first
            // branch.
            return L11Print.getInstance();
        }
    }
}
