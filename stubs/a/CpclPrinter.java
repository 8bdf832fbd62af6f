// Stand-in for the P50 printer SDK's CpclPrinter: builds a CPCL page and sends it through a PrinterPort.
package a;

import android.graphics.Bitmap;

import com.fenritor.sdk.PrinterPort;

import java.nio.charset.StandardCharsets;

import printerdevice.Raster;

public class CpclPrinter {
    private final PrinterPort port;
    private final StringBuilder page = new StringBuilder();
    private int width;
    private int height;

    public CpclPrinter(PrinterPort port) {
        this.port = port;
    }

    private void line(String text) {
        page.append(text).append("\r\n");
    }

    public void pageSetup(int width, int height) {
        this.width = width;
        this.height = height;
        page.setLength(0);
    }

    public void drawText(int x, int y, int xMul, int yMul, String data, int font, int rotate, int style, boolean reverse, boolean underLine, boolean antiWhite) {
        line("SETMAG " + xMul + " " + yMul);
        line((rotate == 0 ? "TEXT" : "TEXT" + rotate) + " " + font + " 0 " + x + " " + y + " " + data);
    }

    public void drawText(int x, int y, String data, int font, int xMul, int yMul, boolean reverse, boolean underLine, boolean antiWhite) {
        drawText(x, y, xMul, yMul, data, font, 0, 0, reverse, underLine, antiWhite);
    }

    public void drawBarCode(int x, int y, String data, int style, int height, int lineWidth, int ratio) {
        line("BARCODE 128 " + lineWidth + " " + ratio + " " + height + " " + x + " " + y + " " + data);
    }

    public void drawBox(int x1, int y1, int x2, int y2, int thickness) {
        line("BOX " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + thickness);
    }

    public void drawLine(int x1, int y1, int x2, int y2, int thickness, boolean reverse) {
        line((reverse ? "INVERSE-LINE " : "LINE ") + x1 + " " + y1 + " " + x2 + " " + y2 + " " + thickness);
    }

    public void drawQrCode(int x, int y, String data, int width, int level, int version) {
        line("BARCODE QR " + x + " " + y + " M " + version + " U " + width);
        line("MA," + data);
        line("ENDQR");
    }

    /** EG: hex rows, a set bit prints. */
    public void drawGraphicWithP80(int x, int y, Bitmap bitmap) {
        int rowBytes = (bitmap.getWidth() + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (byte b : Raster.rows(bitmap)) hex.append(String.format("%02X", b & 0xFF));
        line("EG " + rowBytes + " " + bitmap.getHeight() + " " + x + " " + y + " " + hex);
    }

    public void feed() {
        line("FORM");
    }

    public String print(int copies, int xOffset) {
        String text = "! " + xOffset + " 200 200 " + height + " " + copies + "\r\n"
                + "PAGE-WIDTH " + width + "\r\n" + page + "PRINT\r\n";
        page.setLength(0);
        return port.portSendCmd(text) ? "OK" : "ERROR";
    }

    private byte[] query(String command) {
        port.portSendCmd(command);
        byte[] reply = port.readData(64);
        return reply == null ? new byte[0] : reply;
    }

    public String printerStatus() {
        return new String(query("! U1 getvar \"device.status\"\r\n"), StandardCharsets.US_ASCII);
    }

    public String printerType() {
        return new String(query("! U1 getvar \"device.type\"\r\n"), StandardCharsets.US_ASCII);
    }

    public byte[] printerSN() {
        return query("! U1 getvar \"device.serial\"\r\n");
    }

    public byte[] printerVersion() {
        return query("! U1 getvar \"device.version\"\r\n");
    }
}
