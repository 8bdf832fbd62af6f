// Stand-in for the L11 (ESC) printer SDK's ByteWriter: the text printer of an ESC holder (nothing of it is called).
package command;

import config.PrinterConfig;

public class ByteWriter extends BasePrinter {
    public ByteWriter(PrinterConfig config) {
        super(config);
    }
}
