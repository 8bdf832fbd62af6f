// Stand-in for the B11 (Dz) printer SDK's IDzPrinter: the printer types its callbacks carry.
package com.syrovia.printer;

public interface IDzPrinter {
    enum PrinterState { Disconnected, Connecting, Connected, Connected2, Printing, Working }

    enum PrintProgress { Connected, StartCopy, DataEnded, Success, Failed }

    enum ProgressInfo { AutoPowerOff, PrinterLowPower, PaperOut }

    enum AddressType { SPP, BLE, DUAL }

    /** A printer address: its Bluetooth name and MAC. */
    class f_2 {
        public final String d;
        public final String e;

        public f_2(String name, String address) {
            this.d = name;
            this.e = address;
        }
    }

    /** The parameters of one print job. */
    class e_2 {
        public final android.os.Bundle a;

        public e_2(android.os.Bundle params) {
            this.a = params;
        }
    }
}
