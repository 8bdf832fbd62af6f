package com.talratra.print.label.entity.event;

/**
 * EventBus event: the printer link came up or went down (address of the printer, may be empty).
 */
public class BlueEvent {
    private final boolean connect;
    private final String address;

    public BlueEvent(boolean connect, String address) {
        this.connect = connect;
        this.address = address;
    }

    public boolean isConnect() {
        return connect;
    }

    public String getAddress() {
        return address;
    }
}
