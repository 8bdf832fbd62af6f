/*
 * Callbacks for connection, disconnection, their failures and abnormal disconnection, handed by
 * PrinterPort to CommandPort.
 */
package com.fenritor.sdk;

public interface OnPrinterListener {
    void onConnected();

    void ondisConnected();

    void ondisConnectedFail();

    void onConnectedFail();

    void onsateOn();

    void onsateOFF();

    void onAbnormaldisconnection();

}
