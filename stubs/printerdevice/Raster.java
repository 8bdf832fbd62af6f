// Stand-in helper of the printer SDK stand-ins: bitmap to 1-bit rows, as printer SDKs do before sending.
package printerdevice;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class Raster {
    private Raster() {
    }

    /** Rows of (width+7)/8 bytes, msb first; a dark, opaque pixel is 1. */
    public static byte[] rows(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] bits = new byte[rowBytes * height];
        int[] line = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(line, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = line[x];
                if (Color.alpha(c) > 127 && (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 128) {
                    bits[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return bits;
    }

    /** ESC/POS raster command GS v 0 with the bitmap. */
    public static byte[] gsv0(Bitmap bitmap) {
        int rowBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        byte[] bits = rows(bitmap);
        byte[] cmd = new byte[8 + bits.length];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = 0;
        cmd[4] = (byte) (rowBytes % 256);
        cmd[5] = (byte) (rowBytes / 256);
        cmd[6] = (byte) (height % 256);
        cmd[7] = (byte) (height / 256);
        System.arraycopy(bits, 0, cmd, 8, bits.length);
        return cmd;
    }
}
