// Stand-in for the G-family printer SDK's DeviceConnFactoryManager: numbered printer ports over the SPP link.
package com.bralalix.library.other;

import java.util.Vector;

import app.printer.PrinterConnector;
import printerdevice.SppLink;

public class DeviceConnFactoryManager {
    public enum CONN_METHOD { BLUETOOTH }

    private static final DeviceConnFactoryManager[] MANAGERS = new DeviceConnFactoryManager[4];

    private final int id;
    private final String macAddress;
    private final SppLink link = new SppLink();
    private PrinterConnector.ConnectListener callBack;

    private DeviceConnFactoryManager(Build build) {
        this.id = build.id;
        this.macAddress = build.macAddress;
    }

    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        return MANAGERS;
    }

    public void setOnConnectCallBack(PrinterConnector.ConnectListener callBack) {
        this.callBack = callBack;
    }

    public void openPort() {
        boolean opened = link.open(macAddress);
        if (callBack != null) {
            if (opened) callBack.onConnectSuccess(); else callBack.onConnectFailed();
        }
    }

    public boolean getConnState() {
        return link.isOpen();
    }

    public void sendDataImmediately(Vector<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = data.get(i);
        link.write(bytes);
    }

    /** Reads what the printer answered (waits up to 3 s) into buffer; the count of bytes read, 0 if none. */
    public int readDataImmediately(byte[] buffer) {
        byte[] answer = link.read(3000);
        int n = answer == null ? 0 : Math.min(answer.length, buffer.length);
        if (n > 0) System.arraycopy(answer, 0, buffer, 0, n);
        return n;
    }

    public static void closeAllPort(PrinterConnector.DisconnectListener callBack) {
        boolean closed = true;
        for (int i = 0; i < MANAGERS.length; i++) {
            if (MANAGERS[i] != null) {
                MANAGERS[i].link.close();
                MANAGERS[i] = null;
            }
        }
        if (callBack != null) {
            if (closed) callBack.onDisConnectSuccess(); else callBack.onDisConnectFailed();
        }
    }

    public static class Build {
        private int id;
        private CONN_METHOD connMethod;
        private String macAddress;

        public Build setId(int id) { this.id = id; return this; }
        public Build setConnMethod(CONN_METHOD connMethod) { this.connMethod = connMethod; return this; }
        public Build setMacAddress(String macAddress) { this.macAddress = macAddress; return this; }

        public DeviceConnFactoryManager build() {
            DeviceConnFactoryManager manager = new DeviceConnFactoryManager(this);
            MANAGERS[id] = manager;
            return manager;
        }
    }
}
