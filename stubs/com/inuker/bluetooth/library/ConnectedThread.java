// Stand-in for the BluetoothKit fork's ConnectedThread: watches a connected socket until it closes or terminalClose() ends the watch (its owner reads and writes the streams itself).
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothSocket;

public class ConnectedThread extends Thread {

    private final BluetoothSocket socket;
    private volatile boolean running = true;

    public ConnectedThread(BluetoothSocket socket) {
        super("bluetooth-connected");
        this.socket = socket;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running && socket.isConnected()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void terminalClose() {
        running = false;
        interrupt();
    }
}
