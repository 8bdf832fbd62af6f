// Stand-in for the G-family printer SDK's LabelCommand: builds a TSPL label command as bytes.
package com.printer.command;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import printerdevice.Raster;

public class LabelCommand {
    public enum DIRECTION { FORWARD, BACKWARD }
    public enum MIRROR { NORMAL, MIRROR }
    public enum RESPONSE_MODE { ON, OFF, BATCH }
    public enum BITMAP_MODE { OVERWRITE, OR, XOR }
    public enum FOOT { F2, F5 }

    private final Vector<Byte> command = new Vector<>();

    private void add(byte[] bytes) {
        for (byte b : bytes) command.add(b);
    }

    private void line(String text) {
        add((text + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    public void addTear(EscCommand.ENABLE enable) { line("SET TEAR " + enable); }
    public void addSize(int width, int height) { line("SIZE " + width + " mm," + height + " mm"); }
    public void addGap(int gap) { line("GAP " + gap + " mm,0 mm"); }
    public void addDirection(DIRECTION direction, MIRROR mirror) { line("DIRECTION " + direction.ordinal() + "," + mirror.ordinal()); }
    public void addQueryPrinterStatus(RESPONSE_MODE mode) { line("SET RESPONSE " + mode); }
    public void addReference(int x, int y) { line("REFERENCE " + x + "," + y); }
    public void addCls() { line("CLS"); }
    /** TSPL BITMAP: rows of width/8 bytes, a 0 bit prints. */
    public void addBitmap(int x, int y, BITMAP_MODE mode, int width, Bitmap bitmap) {
        Bitmap page = width == bitmap.getWidth() ? bitmap
                : Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        int rowBytes = (page.getWidth() + 7) / 8;
        add(("BITMAP " + x + "," + y + "," + rowBytes + "," + page.getHeight() + "," + mode.ordinal() + ",")
                .getBytes(StandardCharsets.US_ASCII));
        for (byte bits : Raster.rows(page)) command.add((byte) ~bits);
        line("");
    }
    public void addPrint(int sets, int copies) { line("PRINT " + sets + "," + copies); }
    public void addSound(int level, int interval) { line("SOUND " + level + "," + interval); }
    public void addCashdrwer(FOOT foot, int on, int off) { line("CASHDRAWER " + foot.ordinal() + "," + on + "," + off); }

    public Vector<Byte> getCommand() {
        return command;
    }
}
