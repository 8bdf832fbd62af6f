// Stand-in for the P50 printer SDK's TsplCommand: TSPL text commands for PrinterPort.
package com.fenritor.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import printerdevice.Raster;

public class TsplCommand {
    private static byte[] line(String text) {
        return (text + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    public byte[] cls() { return line("CLS"); }
    public byte[] createPage(int width, int height) { return line("SIZE " + width + " mm," + height + " mm"); }
    public byte[] cut(boolean flag) { return line(flag ? "SET CUTTER 1" : "SET CUTTER OFF"); }
    public byte[] density(int density) { return line("DENSITY " + density); }
    public byte[] direction(int direction, int mirror) { return line("DIRECTION " + direction + "," + mirror); }
    public byte[] drawBar(int x, int y, int height, int visible, int type, int lineWidth, int ratio, String content) {
        return line("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + visible + ",0," + lineWidth + "," + ratio + ",\"" + content + "\"");
    }
    public byte[] drawBox(int x, int y, int ex, int ey, int lineWidth, int radius) { return line("BOX " + x + "," + y + "," + ex + "," + ey + "," + lineWidth + "," + radius); }
    public byte[] drawCircle(int x, int y, int diameter, int lineWidth) { return line("CIRCLE " + x + "," + y + "," + diameter + "," + lineWidth); }
    public byte[] drawDataMatrix(int x, int y, int col, int row, String content) { return line("DMATRIX " + x + "," + y + "," + col + "," + row + ",\"" + content + "\""); }
    public byte[] drawLine(int x, int y, int ex, int ey, int lineWidth, int color) { return line((color == 0 ? "ERASE " : "BAR ") + x + "," + y + "," + Math.max(1, ex - x) + "," + Math.max(lineWidth, ey - y)); }
    public byte[] drawLine(int x, int y, int ex, int ey, int lineWidth) { return drawLine(x, y, ex, ey, lineWidth, 1); }
    public byte[] drawPic(int x, int y, Bitmap image) {
        int rowBytes = (image.getWidth() + 7) / 8;
        byte[] bits = Raster.rows(image);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + rowBytes + "," + image.getHeight() + ",0,").getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        for (byte bit : bits) out.write(~bit);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }
    public byte[] drawQRCode(int x, int y, int level, int size, int width, int model, String content) { return line("QRCODE " + x + "," + y + "," + "LMQH".charAt(Math.max(0, Math.min(3, level))) + "," + size + ",A,0,M" + model + ",\"" + content + "\""); }
    public byte[] printPage(int copies) { return line("PRINT " + copies); }
    public byte[] setGap(boolean mode) { return line(mode ? "GAP 2 mm,0 mm" : "GAP 0 mm,0 mm"); }
    public byte[] speed(int speed) { return line("SPEED " + speed); }
    public byte[] text(int x, int y, String font, int rotation, int xmul, int ymul, boolean alignment, String content) {
        return line("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xmul + "," + ymul + (alignment ? ",2" : "") + ",\"" + content + "\"");
    }
    public byte[] textbox(int x, int y, String font, int rotation, boolean autoLineFeed, int xmul, int ymul, int lineSpacing, int lineSpaceOnOff, boolean antiPrint, String content) {
        return line("BLOCK " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xmul + "," + ymul + "," + lineSpacing + "," + (antiPrint ? 1 : 0) + ",\"" + content + "\"");
    }
}
