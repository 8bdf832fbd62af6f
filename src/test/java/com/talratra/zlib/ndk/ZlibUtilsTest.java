package com.talratra.zlib.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.zip.Inflater;

import org.junit.Test;

public class ZlibUtilsTest {

    @Test
    public void aBitmapBandComesBackFromTheZlibStream() throws Exception {
        // one 384-dot band: mostly white with a black run, as the ESC printer sends it
        byte[] band = new byte[384];
        Arrays.fill(band, 100, 200, (byte) 0xFF);
        byte[] packed = ZlibUtils.compressBytes(band);
        assertTrue(packed.length < band.length);

        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        byte[] unpacked = new byte[band.length];
        int count = inflater.inflate(unpacked);
        assertTrue(inflater.finished());
        inflater.end();
        assertArrayEquals(band, Arrays.copyOf(unpacked, count));
    }
}
