// Stand-in for the Xprinter SDK's DataForSendToPrinterTSC: TSPL commands as bytes.
package net.posprinter.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import printerdevice.Raster;

public class DataForSendToPrinterTSC {
    private static byte[] line(String text) {
        return (text + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] sizeBymm(double width, double height) { return line("SIZE " + fmt(width) + " mm," + fmt(height) + " mm"); }
    public static byte[] gapBymm(double gap, double offset) { return line("GAP " + fmt(gap) + " mm," + fmt(offset) + " mm"); }
    public static byte[] density(int density) { return line("DENSITY " + density); }
    public static byte[] cls() { return line("CLS"); }
    public static byte[] print(int copies) { return line("PRINT " + copies); }

    /** BITMAP x,y,widthBytes,height,mode,data: a 0 bit prints. */
    public static byte[] bitmap(int x, int y, int mode, Bitmap bitmap, BitmapToByteData.BmpType type) {
        int rowBytes = (bitmap.getWidth() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + rowBytes + "," + bitmap.getHeight() + "," + mode + ",")
                .getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        // The type argument is ignored here: pixels are always thresholded through Raster.rows,
        // whereas the Xprinter SDK dithers the image when given Dithering.
        for (byte bits : Raster.rows(bitmap)) out.write(~bits);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    private static String fmt(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
