// Stand-in for the L11 (ESC) printer SDK's BarcodePrinter: the barcode printer of an ESC holder (nothing of it is called).
package command;

import config.PrinterConfig;

public class BarcodePrinter extends BasePrinter {
    public BarcodePrinter(PrinterConfig config) {
        super(config);
    }
}
