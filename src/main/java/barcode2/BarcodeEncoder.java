package barcode2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's barcode and QR-code encoder (ZXing core): content to a black-on-white bitmap.
 */
public class BarcodeEncoder {

    /**
     * A barcode of content in format at width x height (ZXing may widen it to the code's own
     * module count). Returns null when the format cannot hold the content or the size is empty.
     * With withText the content is written below the bars.
     */
    public static Bitmap createBarcode(String content, BarcodeFormat format, int width, int height, boolean withText) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap bitmap;
        try {
            bitmap = toBitmap(new MultiFormatWriter().encode(content, format, width, height, hints));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        if (!withText) {
            return bitmap;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(12, height / 5f));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        Bitmap withCaption = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(withCaption);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawText(content, withCaption.getWidth() / 2f, bitmap.getHeight() - fm.top, paint);
        return withCaption;
    }

    /**
     * A QR code of content at width x height, or null when it cannot be encoded.
     */
    public static Bitmap encodeBitmap(String content, int width, int height) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
