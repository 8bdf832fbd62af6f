/*
 * Encodes one-dimensional symbologies. encode normalizes the content, lets a symbology-specific
 * encoder build the request, encodes that request's contents into a bar pattern, and copies the
 * pattern into a one-row BitGrid. If the chosen encoder throws, Code 128 is tried on the same
 * contents. If that also fails, the result carries a null grid.
 */
package barcode;

import android.text.TextUtils;

import com.syrovia.barcode.BarcodeType;
import com.syrovia.barcode.EncodeOption;

import java.util.Map;

import grid.BitGrid;
import linear.CodabarEncoder;
import linear.Code128Encoder;
import linear.Code39Encoder;
import linear.Ean13Encoder;
import linear.Ean8Encoder;
import linear.ItfEncoder;
import linear.LinearEncoder;
import linear.UpcAEncoder;
import linear.UpcEncoding;

public final class LinearBarcodeWriter extends BarcodeWriter {
    private BarcodeType symbology;

    public LinearBarcodeWriter(BarcodeType symbology, Map<EncodeOption, Object> map) {
        super(null);
        // A null symbology becomes Code 128, the same encoder that the switch's default picks.
        this.symbology = symbology == null ? BarcodeType.CODE_128 : symbology;
    }

    private LinearEncoder createEncoder() {
        // Symbologies not listed here fall through to Code 128. Each call builds a new encoder.
        switch (symbology) {
            case CODE_39: return new Code39Encoder();
            case ITF: return new ItfEncoder();
            case EAN_13: return new Ean13Encoder();
            case EAN_8: return new Ean8Encoder();
            case UPC_A: return new UpcAEncoder();
            case UPC_E: return new UpcEncoding.UpcEEncoder();
            case ISBN: return new Ean13Encoder.IsbnEncoder();
            case CODABAR: return new CodabarEncoder();
            case CODE_93: return new Code39Encoder.Code93Encoder();
            case ECODE_39: return new Code39Encoder.ExtendedCode39Encoder();
            case ITF_14: return new ItfEncoder.Itf14Encoder();
            case CHINA_POST: return new ItfEncoder.ChinaPostEncoder();
            case MATRIX_25: return new ItfEncoder.Matrix25Encoder();
            case INDUSTRIAL_25: return new ItfEncoder.Industrial25Encoder();
            default: return new Code128Encoder();
        }
    }

    @Override
    public final EncodeResult encode(String content, int cellWidth, int height) {
        boolean[] primary;
        // The encoded text is the contents field of the request the encoder builds, not the raw
        // argument.
        EncodeRequest request2 = createEncoder().createRequest(normalizeContents(content));
        String encodedContent = request2.contents;
       try {
            primary = createEncoder().encode(encodedContent);
        }catch(Throwable th){
                // Fall back to Code 128 when the chosen symbology cannot encode the content
                try {
                    primary = (new Code128Encoder()).encode(encodedContent);
                }catch(Throwable fallbackError) {
                        fallbackError.printStackTrace();
                        primary = null;
                }
        }
        // Both encoders failed, so an empty result with a null grid is returned.
        if (primary==null) {
            return new EncodeResult(request2, 0, 0, 0, 0, null);
        }
        try {
            int length = primary.length;
            // One cell per pattern element: a 95-element pattern gives a 95 x 1 grid, with cell i
            // set wherever primary[i] is true.
            BitGrid bitMatrix = new BitGrid(length, 1);
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                if (primary[i2]) {
                    bitMatrix.setRegion(i, 0, 1, 1);
                }
                i++;
            }
            return new EncodeResult(request2, 0, 0, length, 1, bitMatrix);
        }catch (Exception e){
            e.printStackTrace();
            return new EncodeResult(request2, 0, 0, 0, 0, null);
        }
    }

    @Override
    protected final String normalizeContents(String content) {
        // Null becomes "", so encoders always receive a non-null string.
        return TextUtils.isEmpty(content) ? "" : content;
    }
}
