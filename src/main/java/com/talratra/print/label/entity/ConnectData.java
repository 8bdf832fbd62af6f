package com.talratra.print.label.entity;

/**
 * The printer last connected: its Bluetooth name and address (kept as JSON by SpHelper).
 */
public class ConnectData {
    private String name;
    private String mac;

    public ConnectData(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
