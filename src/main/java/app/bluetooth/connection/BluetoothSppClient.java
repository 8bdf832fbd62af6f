/*
 * Opens a blocking RFCOMM link to a remote device by address and sends raw bytes over it, or sends
 * and then reads. connect waits for the adapter to be on, creates the socket and retries
 * connecting until a clamped timeout. It then takes the socket's streams, sets connected and
 * starts a fresh ConnectedThread on the socket. write and writeAndRead act only while connected is
 * true and report any failure as false instead of throwing; disconnect closes the streams and
 * socket and clears the state.
 */
package app.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.inuker.bluetooth.library.ConnectedThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothSppClient {
    private byte buffer[] = new byte[1];
    private String address;
    private BluetoothSocket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    /**
     * Public and set by connect and disconnect; both write methods check it first.
     */
    public boolean connected = false;
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Returns false when there is no socket or when closing fails. The streams and socket are
     * closed only if connected was true, and on success the socket reference is dropped.
     */
    public boolean disconnect() {
        if (socket == null) {
            connected = false;
            return false;
        }
        if (connected == true) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                socket.close();
            } catch (Exception e) {
                connected = false;
                return false;
            }
        }

        connected = false;
        socket = null;
        return true;
    }

    public boolean connect(String address, int timeoutmS) {
        // Cleared first, so any early return leaves the client reporting not connected.
        connected = false;
        if (address == null) {
            return false;
        }

        adapter = BluetoothAdapter.getDefaultAdapter();

        this.address = address;
        BluetoothDevice device;
        // Clamped to 1000..6000 ms; for example 500 becomes 1000 and 10000 becomes 6000.
        if (timeoutmS < 1000) timeoutmS = 1000;
        else if (timeoutmS > 6000) timeoutmS = 6000;

        // Polls the adapter state every 200 ms. Each of the two wait loops restarts the clock, so
        // connect can take up to about twice the timeout.
        long start = SystemClock.elapsedRealtime();
        while (BluetoothAdapter.STATE_ON != adapter.getState()) {
            long current = SystemClock.elapsedRealtime();
            if (current - start > timeoutmS) {
                return false;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            // Any failure here, such as an address that getRemoteDevice rejects, ends connect with
            // false.
            device = adapter.getRemoteDevice(this.address);
            // Serial Port Profile UUID
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (Exception e) {
            connected = false;
            return false;
        }

        start = SystemClock.elapsedRealtime();
        // Retries socket.connect every 200 ms; once the timeout passes, the socket is closed and
        // connect returns false.
        while (true) {
            try {
                socket.connect();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                long current = SystemClock.elapsedRealtime();
                if (current - start > timeoutmS) {
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    connected = false;
                    return false;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // A stream failure is only logged, so connected can become true with a null output stream,
        // and write then returns false through its null check.
        try {
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            inputStream = socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        connected = true;
        // A thread from an earlier connect is closed before a new one takes over the socket.
        if (connectedThread != null) {
            connectedThread.terminalClose();
        }

        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        return true;
    }

    public boolean write(byte[] data, int offset, int count) {
        if (!connected) {
            return false;
        }
        if (socket == null) {
            return false;
        }
        if (outputStream == null) {
            return false;
        }

        try {
            outputStream.write(data, offset, count);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes count bytes from offset, then blocks on one read of up to rdData.length bytes. The
     * number of bytes read is not returned: the result is true, or false on any exception.
     */
    public boolean writeAndRead(byte[] data, int offset, int count, byte[] rdData) {
        if (!connected) {
            return false;
        }
        if (socket == null) {
            return false;
        }
        if (outputStream == null) {
            return false;
        }

        try {
            outputStream.write(data, offset, count);
            inputStream.read(rdData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Closes the link when the object is garbage collected while still holding a socket.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disconnect();
    }

    ConnectedThread connectedThread;
}
