// Stand-in for the Luck printer SDK's compressor com.example.sdk.Code: zlib (its 2 header bytes are dropped by the caller).
package com.example.sdk;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class Code {
    public static byte[] code(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }
}
