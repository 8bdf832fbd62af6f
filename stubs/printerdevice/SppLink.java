// Stand-in for the printer SDKs' Bluetooth SPP transport: one RFCOMM socket through Android's BluetoothAdapter.
package printerdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** What the SDK stand-ins use to reach a printer by its address. */
public class SppLink {
    private BluetoothSocket socket;
    private OutputStream out;
    private InputStream in;
    private String address;

    /** Opens the link; false when Bluetooth is off, the address is bad or the socket fails. */
    public synchronized boolean open(String address) {
        close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null
                || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
            return false;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address.toUpperCase());
            socket = device.createRfcommSocketToServiceRecord(StandInPrinter.SPP);
            socket.connect();
            out = socket.getOutputStream();
            in = socket.getInputStream();
            this.address = address;
            return true;
        } catch (IOException | RuntimeException e) {
            close();
            return false;
        }
    }

    public synchronized boolean isOpen() {
        return socket != null && socket.isConnected();
    }

    public String getAddress() {
        return address;
    }

    public boolean write(byte[] data) {
        return write(data, 0, data.length);
    }

    public boolean write(byte[] data, int offset, int length) {
        OutputStream stream = out;
        if (stream == null || !isOpen()) {
            return false;
        }
        try {
            stream.write(data, offset, length);
            stream.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What the printer answered within timeoutMs (waits a little for the rest); null if nothing. */
    public byte[] read(long timeoutMs) {
        InputStream stream = in;
        if (stream == null) {
            return null;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (stream.available() == 0) {
                if (System.currentTimeMillis() > end || !isOpen()) {
                    return null;
                }
                Thread.sleep(5);
            }
            Thread.sleep(5);
            byte[] reply = new byte[stream.available()];
            int n = stream.read(reply);
            return n == reply.length ? reply : java.util.Arrays.copyOf(reply, Math.max(n, 0));
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        out = null;
        in = null;
    }
}
