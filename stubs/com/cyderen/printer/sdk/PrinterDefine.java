// Stand-in for the L11 (ESC) printer SDK's PrinterDefine: printer models and their print width.
package com.cyderen.printer.sdk;

public class PrinterDefine {
    public enum PRINTER_MODEL {
        M30(384);

        public final int maxWidth;

        PRINTER_MODEL(int maxWidth) {
            this.maxWidth = maxWidth;
        }
    }
}
