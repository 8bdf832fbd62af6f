package com.talratra.zlib.ndk;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses printer bitmap bands into the zlib stream (RFC 1950) that the printer's compressed
 * bitmap command expects.
 */
public class ZlibUtils {

    private ZlibUtils() {
    }

    public static byte[] compressBytes(byte[] data) {
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }
}
