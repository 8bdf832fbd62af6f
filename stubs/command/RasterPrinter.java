// Stand-in for the L11 (ESC) printer SDK's RasterPrinter: the raster image printer of an ESC holder (nothing of it is called).
package command;

import config.PrinterConfig;

public class RasterPrinter extends BasePrinter {
    public RasterPrinter(PrinterConfig config) {
        super(config);
    }
}
