// Stand-in for the L11 (ESC) printer SDK's label printer: sends a label's copies, one page each, through the tree's ImagePrinter.
package esc;

import android.graphics.Bitmap;

import com.cyderen.printer.sdk.esc.ImagePrinter;

import config.PrinterConfig;

public class LabelPrinter {
    private final ImagePrinter imagePrinter;

    LabelPrinter(PrinterConfig config) {
        imagePrinter = new ImagePrinter(config);
    }

    /**
     * Sends count pages of the bitmap at density, with the printer's paper type code as the gap;
     * false as soon as one is not taken. The cable settings and isPro change nothing here.
     */
    public boolean printBitmap(int x, int y, Bitmap bitmap, int paperType, int count, int density, Integer cableDirect, int cableSize, boolean isPro) {
        for (int i = 0; i < count; i++) {
            if (!imagePrinter.printBitmap(x, y, bitmap, density, 0, paperType, i, count, false)) {
                return false;
            }
        }
        return true;
    }
}
