// Stand-in for the L11 (ESC) printer SDK's BitmapConverter: a bitmap as 8-dot bands, one byte per column (msb on top).
package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapConverter {
    /** @return (height+7)/8 bands of width bytes; dots darker than threshold are set */
    public byte[] convert(Bitmap bitmap, int threshold, int bandHeight) {
        if (bitmap == null || bandHeight != 8) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bands = (height - 1) / 8 + 1;
        byte[] data = new byte[bands * width];
        int[] line = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(line, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = line[x];
                if (Color.alpha(c) > 127 && (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < threshold) {
                    data[(y / 8) * width + x] |= (byte) (0x80 >> (y % 8));
                }
            }
        }
        return data;
    }
}
