// Stand-in for the P50 printer SDK's EscCommand: ESC/POS byte commands for PrinterPort.
package com.fenritor.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import printerdevice.Raster;

public class EscCommand {
    private static byte[] b(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) data[i] = (byte) values[i];
        return data;
    }

    private static byte[] join(byte[] head, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    public byte[] printBitmap(Bitmap bitmap, int mode) { byte[] cmd = Raster.gsv0(bitmap); cmd[3] = (byte) mode; return cmd; }
    public byte[] chooseFont(int font) { return b(0x1B, 0x4D, font); }
    public byte[] drawBarCode(String content, int align, int width, int height) throws UnsupportedEncodingException {
        byte[] data = content.getBytes("GBK");
        return join(b(0x1B, 0x61, align, 0x1D, 0x77, width, 0x1D, 0x68, height, 0x1D, 0x6B, 73, data.length), data);
    }
    public byte[] feed(int n) { return b(0x1B, 0x4A, n); }
    public byte[] feedRow(int n) { return b(0x1B, 0x64, n); }
    public byte[] feedToBlack() { return b(0x0C); }
    public byte[] fontSize(int w, int h) { return b(0x1D, 0x21, (w << 4) | h); }
    public byte[] printCR() { return b(0x0D); }
    public byte[] printLF() { return b(0x0A); }
    public byte[] printContent(String str) { return str.getBytes(java.nio.charset.StandardCharsets.UTF_8); }
    public byte[] printQRcode(int align, int width, String str) {
        byte[] data = str.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int n = data.length + 3;
        return join(b(0x1B, 0x61, align, 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, width, 0x1D, 0x28, 0x6B, n % 256, n / 256, 0x31, 0x50, 0x30),
                join(data, b(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30)));
    }
    public byte[] printStr(String str) throws UnsupportedEncodingException { return str.getBytes("GBK"); }
    public byte[] printStrLine(String str) throws UnsupportedEncodingException { return join(str.getBytes("GBK"), b(0x0A)); }
    public byte[] printerBeep() { return b(0x1B, 0x42, 0x01, 0x01); }
    public byte[] printerWake() { return b(0x00, 0x00, 0x00, 0x00, 0x00); }
    public byte[] setAbsPosition(int nL) { return b(0x1B, 0x24, nL % 256, nL / 256); }
    public byte[] setCharSpace(int space) { return b(0x1B, 0x20, space); }
    public byte[] setFontBold(int bold) { return b(0x1B, 0x45, bold); }
    public byte[] setFontDouble(int num) { return b(0x1B, 0x21, num); }
    public byte[] setLeftMargin(int left) { return b(0x1D, 0x4C, left % 256, left / 256); }
    public byte[] setLineSpace(int space) { return b(0x1B, 0x33, space); }
    public byte[] setRelPosition(int nL) { return b(0x1B, 0x5C, nL % 256, nL / 256); }
    public byte[] setRotation(int rotation) { return b(0x1B, 0x56, rotation); }
    public byte[] setSnapMode(int onOff) { return b(0x1D, 0x42, onOff); }
    public byte[] setUnderLine(int underline) { return b(0x1B, 0x2D, underline); }
}
