// Stand-in for the L11 transport's ConnectedThread (not a BluetoothKit class): reads the SPP socket and posts each printer reply as PacketBytes on EventBus.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothSocket;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

import app.packet.PacketBytes;

public class ConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private volatile boolean running = true;

    public ConnectedThread(BluetoothSocket socket) {
        super("spp reader");
        this.socket = socket;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[256];
        while (running) {
            try {
                InputStream in = socket.getInputStream();
                if (in.available() == 0) {
                    Thread.sleep(10);
                    continue;
                }
                int n = in.read(buffer);
                if (n > 0 && running) {
                    byte[] reply = new byte[n];
                    System.arraycopy(buffer, 0, reply, 0, n);
                    EventBus.getDefault().post(new PacketBytes(reply));
                }
            } catch (IOException e) {
                if (!socket.isConnected()) {
                    return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops reading; the socket is closed by its owner. */
    public void terminalClose() {
        running = false;
        interrupt();
    }
}
