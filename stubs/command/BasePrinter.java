// Stand-in for the L11 (ESC) printer SDK's BasePrinter: job/page commands written through the config's transport.
package command;

import config.PrinterConfig;

public abstract class BasePrinter {
    /** Writes to the printer through the config's client. */
    public static class Writer {
        private final PrinterConfig config;

        Writer(PrinterConfig config) {
            this.config = config;
        }

        public boolean write(byte[] data, int offset, int length) {
            return config.client != null && config.client.write(data, offset, length);
        }
    }

    protected final PrinterConfig config;
    protected final Writer writer;
    protected final byte[] buffer = new byte[16];

    protected BasePrinter(PrinterConfig config) {
        this.config = config;
        this.writer = new Writer(config);
    }

    protected void send(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        writer.write(data, 0, data.length);
    }

    protected void beginJob() { send(0x1B, 0x40); }
    protected void setPrintMode(int mode) { send(0x1B, 0x21, mode); }
    protected void resetPosition() { send(0x1B, 0x24, 0, 0); }
    protected void setGap(int gap) { send(0x10, 0xFF, 0x11, gap); }
    protected void setDensity(int density) { send(0x10, 0xFF, 0x10, 0x00, density); }
    protected void setIndex(int density, Integer index) { send(0x10, 0xFF, 0x14, density, index == null ? 0xFF : index); }
    protected void setCount(int count) { send(0x10, 0xFF, 0x15, count % 256, count / 256); }
    protected void setArea(int x, int y, int width, int height) {
        send(0x10, 0xFF, 0x16, x % 256, x / 256, y % 256, y / 256, width % 256, width / 256, height % 256, height / 256);
    }
    protected void flush() { }
    /** Ends the page (form feed); the printer prints it. */
    protected void endPage(int duration) { send(0x0C); }
    protected void endJob() { send(0x10, 0xFF, 0xFE, 0x45); }
}
