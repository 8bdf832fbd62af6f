package com.talratra.print.label.entity;

/**
 * The last connected printer (name and MAC), kept by SpHelper.
 */
public class ConnectData {

    public ConnectData(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    private String name;
    private String mac;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
