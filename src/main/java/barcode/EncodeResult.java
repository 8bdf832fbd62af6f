/*
 * Pairs an encode request with its output grid, which is null on failure; the position and size
 * arguments aren't stored.
 */
package barcode;

import grid.BitGrid;

public final class EncodeResult {
    public final BarcodeWriter.EncodeRequest request;
    public final BitGrid matrix;

    public EncodeResult(BarcodeWriter.EncodeRequest encodeRequest, int left, int top, int width, int height, BitGrid bitMatrix) {
        this.request = encodeRequest;
        this.matrix = bitMatrix;
    }
}
