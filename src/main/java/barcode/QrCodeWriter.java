/*
 * Encodes text as a QR code. The constructor settles the error correction level and the margin
 * from its arguments and the hints. encode passes the normalized content, that level and the hints
 * map to QrEncoder, then copies the module matrix into a BitGrid, offset by the margin on every
 * side. The hints map is shared with the base class: this writer removes MARGIN from it and adds a
 * charset and ENCODING_SEGMENT before each encode.
 */
package barcode;

import android.text.TextUtils;

import com.syrovia.barcode.BarcodeType;
import com.syrovia.barcode.EncodeOption;
import com.syrovia.barcode.qrcode.correction.CorrectionLevel;
import com.syrovia.barcode.qrcode.encoding.QrEncoder;
import com.syrovia.printer.ModuleMatrix;

import java.util.Map;

import grid.BitGrid;

public final class QrCodeWriter extends BarcodeWriter {
    private CorrectionLevel errorCorrectionLevel;
    private int margin;

    public QrCodeWriter(Map<EncodeOption, Object> map) {
        this(null, map);
    }

    @Override
    public final EncodeResult encode(String str, int i, int i2) {
        EncodeResult encodeResult;
        EncodeRequest encodeRequest = new EncodeRequest(BarcodeType.QR_CODE, normalizeContents(str));
        String contents = encodeRequest.contents;
        try {
            // ensureCharacterSet runs before QrEncoder sees the map, so CHARACTER_SET and
            // ENCODING_SEGMENT are always present there.
            ModuleMatrix modules = QrEncoder.encode(contents, this.errorCorrectionLevel, ensureCharacterSet(contents)).getMatrix();
            int width = modules.getWidth();
            int height = modules.getHeight();
            // The padded size adds the margin on both sides: a 21 x 21 symbol with margin 4 gives
            // 29 x 29.
            int i3 = width + (this.margin << 1);
            int i4 = height + (this.margin << 1);
            // 0 / i4 is 0 for any positive padded height, so max comes out as 1 and each module
            // fills one cell.
            int max = Math.max(1, 0 / i4);
            int left = this.margin * max;
            int top = this.margin * max;
            BitGrid bitMatrix = new BitGrid(i3 * max, i4 * max);
            int i5 = 0;
            while (i5 < height) {
                // Each row restarts at the left margin, and positions advance by max per module,
                // so module (0, 0) lands at (margin, margin).
                int i7 = left;
                for (int i6 = 0; i6 < width; i6++) {
                    if (modules.get(i6, i5) == (byte) 1) {
                        bitMatrix.setRegion(i7, top, max, max);
                    }
                    i7 += max;
                }
                top += max;
                i5++;
            }
            encodeResult = new EncodeResult(encodeRequest, 0, 0, i3, i4, bitMatrix);
            return encodeResult;
        } catch (Exception e) {
            // Any exception from encoding or copying yields an empty result with a null grid.
            e.printStackTrace();
            encodeResult = new EncodeResult(encodeRequest, 0, 0, 0, 0, null);
            return encodeResult;
        }
    }

    @Override
    protected final String normalizeContents(String str) {
        // Null or empty content becomes a single space, so QrEncoder is never given an empty
        // string.
        return TextUtils.isEmpty(str) ? " " : str;
    }

    private QrCodeWriter(CorrectionLevel level, Map<EncodeOption, Object> map) {
        super(map);
        // The level comes from the argument first, then from the ERROR_CORRECTION hint as a
        // CorrectionLevel or as an index into CorrectionLevel.values(), then defaults to L. An
        // Integer outside that array throws ArrayIndexOutOfBoundsException here.
        if (level == null) {
            Object obj = this.hints.get(EncodeOption.ERROR_CORRECTION);
            if (obj instanceof CorrectionLevel) {
                level = (CorrectionLevel) obj;
            } else if (obj instanceof Integer) {
                level = CorrectionLevel.values()[((Integer) obj).intValue()];
            }
        }
        if (level == null) {
            level = CorrectionLevel.L;
        }
        this.errorCorrectionLevel = level;
        if (this.hints.containsKey(EncodeOption.MARGIN)) {
            // MARGIN must be an Integer or the cast throws. It is removed from hints, which may be
            // the caller's own map, so it never reaches QrEncoder.
            this.margin = ((Integer) this.hints.get(EncodeOption.MARGIN)).intValue();
            this.hints.remove(EncodeOption.MARGIN);
            return;
        }
        this.margin = 0;
    }

    @Override
    protected final Map<EncodeOption, Object> ensureCharacterSet(String str) {
        super.ensureCharacterSet(str);
        // A caller's own ENCODING_SEGMENT value is left alone; only an absent one defaults to
        // true.
        if (!this.hints.containsKey(EncodeOption.ENCODING_SEGMENT)) {
            this.hints.put(EncodeOption.ENCODING_SEGMENT, Boolean.valueOf(true));
        }
        return this.hints;
    }
}
