// Stand-in for the P50 printer SDK's CommandPort: the port PrinterPort sends through (SPP link to the printer).
package com.fenritor.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

import printerdevice.Raster;
import printerdevice.SppLink;

public class CommandPort {
    private final SppLink link = new SppLink();
    private final OnPrinterListener listener;

    public CommandPort() {
        this(null, null);
    }

    public CommandPort(Context context, OnPrinterListener listener) {
        this.listener = listener;
    }

    public boolean connect(String address) {
        boolean opened = link.open(address);
        if (listener != null) {
            if (opened) listener.onConnected(); else listener.onConnectedFail();
        }
        return opened;
    }

    public boolean connect(String address, String type) {
        return connect(address);
    }

    public boolean isConnected() {
        return link.isOpen();
    }

    public void disconnect() {
        boolean wasOpen = link.isOpen();
        link.close();
        if (listener != null) {
            if (wasOpen) listener.ondisConnected(); else listener.ondisConnectedFail();
        }
    }

    public boolean sendCmd(byte[] command) {
        return command != null && link.write(command);
    }

    public boolean sendCmd(String command) {
        return command != null && sendCmd(command.getBytes(StandardCharsets.US_ASCII));
    }

    public void printBitmap(Bitmap bitmap) {
        sendCmd(Raster.gsv0(bitmap));
    }

    public void flush() {
    }

    public byte[] readData(int length) {
        byte[] reply = link.read(1000);
        return reply == null || reply.length <= length ? reply : java.util.Arrays.copyOf(reply, length);
    }

    public String getSendResult(int result) {
        return result == 0 ? "OK" : "ERROR " + result;
    }

    public String printerStatus() {
        byte[] reply = readData(4);
        return reply == null ? "" : new String(reply, StandardCharsets.ISO_8859_1);
    }

    private void cmd(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        sendCmd(data);
    }

    public void setDensity(int density, int delay) { cmd(0x10, 0xFF, 0x10, 0x00, density, delay); }
    public void setSpeed(int speed, int delay) { cmd(0x10, 0xFF, 0x10, 0x01, speed, delay); }
    public void setPaperType(int type, int lead) { cmd(0x10, 0xFF, 0x10, 0x03, type, lead); }
    public void adjustPosition(int start, int end) { cmd(0x10, 0xFF, 0x10, 0x04, start, end); }
    public void adjustPositionAuto(int paperType) { cmd(0x10, 0xFF, 0x10, 0x05, paperType); }
    public void printerLocation(int start, int end) { cmd(0x10, 0xFF, 0x10, 0x06, start, end); }
    public void printerLocationAuto() { cmd(0x10, 0xFF, 0x10, 0x07); }
    public void startPrintjob() { cmd(0x10, 0xFF, 0xFE, 0x01); }
    public void stopPrintjob() { cmd(0x10, 0xFF, 0xFE, 0x45); }
    public void queryBtInfo(int cmd) { cmd(0x10, 0xFF, 0x30, cmd); }
    public void getPrinterInfor(int cmd) { cmd(0x10, 0xFF, 0x20, cmd); }
    public void getPrinterBatteryVol() { cmd(0x10, 0xFF, 0x50, 0xF1); }
    public void getCurrentTime() { cmd(0x10, 0xFF, 0x60, 0x01); }
    public void setCurrentTime(int h, int m, int s) { cmd(0x10, 0xFF, 0x60, 0x02, h, m, s); }
    public void getShutTime() { cmd(0x10, 0xFF, 0x13); }
    public void setShutTime(int time) { cmd(0x10, 0xFF, 0x12, time / 256, time % 256); }
    public void setCountdownTime(int time) { cmd(0x10, 0xFF, 0x61, time); }
    public void intoCountdown() { cmd(0x10, 0xFF, 0x62); }
    public void intoShowtime() { cmd(0x10, 0xFF, 0x63); }
    public void setBTType() { cmd(0x10, 0xFF, 0x31); }
}
