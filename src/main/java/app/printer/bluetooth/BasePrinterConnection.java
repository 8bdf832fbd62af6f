/*
 * Implements DataChannel over a classic Bluetooth socket. The constructor takes the socket's
 * streams and starts a ConnectionReader on the input, which hands parsed packets and closure back
 * to this connection. write sends bytes on the output stream, optionally in paced 20-byte pieces.
 * close shuts the socket once and drops every stream and reader reference.
 */
package app.printer.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ThreadUtils;
import com.syrovia.data.DataChannel;
import com.syrovia.data.PacketParser;
import com.syrovia.printer.PrinterInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stream.PacketReader;

@SuppressLint("MissingPermission")
public abstract class BasePrinterConnection implements DataChannel {
    private PacketReader reader;
    private InputStream inputStream;
    private OutputStream outputStream;
    private BluetoothSocket socket;

    /**
     * If either stream getter throws, the exception propagates and no connection is created.
     */
    public BasePrinterConnection(BluetoothSocket socket) throws IOException {
        this.inputStream = socket.getInputStream();
        this.outputStream = socket.getOutputStream();
        this.reader = new ConnectionReader(this, this.inputStream);
        this.socket = socket;
    }

    @Override
    public final void setCallback(PacketParser.Callback dataCallback) {
        this.reader.setCallback(dataCallback);
    }

    @Override
    public final String getAddress() {
        return socket == null ? null : BluetoothUtils.getDeviceAddress(socket.getRemoteDevice());
    }

    @Override
    public final boolean write(byte[] data, int offset, int length, boolean split) {
        // Rejects null data, non-positive lengths and ranges that run past the array; for example
        // 10 bytes with offset 4 and length 7 fails because 11 exceeds 10.
        if (data == null || length <= 0 || offset + length > data.length) {
            return false;
        }

        if (!isOpen()) {
            return false;
        }

        try {
            if (split) {
                final int SPLIT = 20;
                // Each full 20-byte piece is flushed and followed by a 5 ms pause, and any
                // remainder is sent the same way; 45 bytes go out as 20, 20 and 5.
                while (length >= SPLIT) {
                    outputStream.write(data, offset, SPLIT);

                    outputStream.flush();
                    ThreadUtils.sleep(5L);

                    offset += SPLIT;
                    length -= SPLIT;
                }
                if (length > 0) {
                    outputStream.write(data, offset, length);
                    outputStream.flush();
                    ThreadUtils.sleep(5L);
                }
            } else {
                outputStream.write(data, offset, length);
                outputStream.flush();
            }
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @Override
    public final void close() {
        // After the first close isOpen is false, so later calls do nothing.
        if (isOpen()) {
            BluetoothUtils.closeSocket(socket);

            socket = null;
            inputStream = null;
            outputStream = null;
            reader = null;
        }
    }

    private boolean isOpen() {
        return socket != null;
    }

    @Override
    public final boolean isOldVersion(PrinterInfo.Details printer) {
        // A version that compares below the fixed threshold counts as old, under whatever order
        // StringUtils.compare applies to the strings.
        return StringUtils.compare(printer.version, "20230704") < 0;
    }

    @Override
    public final boolean isFirstFlagSet(PrinterInfo.Details printer) {
        // Tests only the lowest bit of flags.
        return (printer.flags & 0x00000001) != 0;
    }
}
