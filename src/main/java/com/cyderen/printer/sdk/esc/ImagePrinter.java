/*
 * Sends a monochrome image to the printer in horizontal bands of eight rows. printImage first
 * checks the width limit, the mode and the buffer size. It then sets up the job (print mode,
 * position, gap, density, index, area) and writes each band as a command header followed by that
 * band's raw or zlib-compressed bytes, flushing and pausing after each one. printBitmap converts
 * an Android Bitmap and hands it to printImage with a fixed 10 ms pause.
 */
package com.cyderen.printer.sdk.esc;

import android.graphics.Bitmap;

import com.talratra.zlib.ndk.ZlibUtils;

import command.BasePrinter;

import config.PrinterConfig;

import imaging.BitmapConverter;

import java.util.Arrays;

public class ImagePrinter extends BasePrinter {

    public ImagePrinter(PrinterConfig printerConfig) {
        super(printerConfig);
    }

    public boolean printImage(int xPos, int yPos, int width, int height, ESC.IMAGE_MODE mode, byte[] imgBuffer, int delay, int density, int duration, int gap, Integer index, int count, boolean compress) {
        if (width > this.config.maxWidth)
            return false;
        if (mode != ESC.IMAGE_MODE.SINGLE_WIDTH_8_HEIGHT && mode != ESC.IMAGE_MODE.DOUBLE_WIDTH_8_HEIGHT) {
            return false;
        }
        // Number of bands, rounded up. For example, height 30 gives 29/8+1 = 4 bands, so a
        // 384-wide image needs 4*384 = 1536 bytes, one byte per column per band.
        int cutLine = (height - 1) / 8 + 1;
        if (imgBuffer.length != (cutLine * width)) {
            return false;
        }
        beginJob();
        setPrintMode(0);
        resetPosition();
        setGap(gap);
        setDensity(density);
        setIndex(density, index);
        // The copy count is sent only when an index is given; with a null index no count is
        // written.
        if (index != null)
            setCount(count);
        setArea(xPos, yPos, width, height);
        for (int i = 0; i < cutLine; i++) {
            this.buffer[0] = 0x1B;
            if (compress)
                this.buffer[1] = ':';
            else
                this.buffer[1] = '*';
            this.buffer[2] = (byte) mode.value();
            // Width follows ESC, the command letter and the mode byte, low byte first: 384 becomes
            // 0x80 then 0x01.
            this.buffer[3] = (byte) width;
            this.buffer[4] = (byte) (width >> 8);
            writer.write(this.buffer, 0, 5);
            // Band i covers bytes i*width up to (i+1)*width, which the length check above
            // guarantees exist.
            byte[] bitmap = Arrays.copyOfRange(imgBuffer, i * width, width + i * width);
            if (compress) {
                byte[] compressBytes = ZlibUtils.compressBytes(bitmap);
                writer.write(compressBytes, 0, compressBytes.length);
            } else {
                writer.write(bitmap, 0, bitmap.length);
            }
            // Each band is flushed and then followed by a pause of delay milliseconds. If the
            // thread is interrupted, the interrupt is only logged and the loop goes on to the next
            // band.
            flush();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        endPage(duration);
        endJob();
        return true;
    }

    public boolean printBitmap(int xPos, int yPos, Bitmap bitmap, int density, int duration, int gap, Integer index, int count, boolean compress) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > this.config.maxWidth) {
            return false;
        }
        // The width check runs before conversion so an oversized bitmap is never converted. A null
        // result from the converter makes the call return false without printing.
        byte[] data = new BitmapConverter().convert(bitmap, 0x80, 8);
        if (data == null) {
            return false;
        } else {
            return printImage(xPos, yPos, width, height, ESC.IMAGE_MODE.SINGLE_WIDTH_8_HEIGHT, data, 10, density, duration, gap, index, count, compress);
        }
    }

}
