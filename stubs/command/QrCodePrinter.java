// Stand-in for the L11 (ESC) printer SDK's QrCodePrinter: the QR code printer of an ESC holder (nothing of it is called).
package command;

import config.PrinterConfig;

public class QrCodePrinter extends BasePrinter {
    public QrCodePrinter(PrinterConfig config) {
        super(config);
    }
}
