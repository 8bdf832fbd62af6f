// Stand-in for the Luck printer SDK's PrinterChannel: the SPP link with a reader that hands printer replies to onData.
package printer;

import printerdevice.SppLink;

abstract class PrinterChannel {
    volatile boolean connected;
    final ConnectionConfig config;
    private final SppLink link = new SppLink();
    private Thread reader;

    PrinterChannel(ConnectionConfig config) {
        this.config = config;
    }

    public abstract void onData(byte[] data);

    boolean connect(String address, int timeoutMillis) {
        disconnect();
        if (!link.open(address)) {
            return false;
        }
        connected = true;
        reader = new Thread(() -> {
            while (connected) {
                byte[] reply = link.read(200);
                if (reply != null && reply.length > 0 && connected) {
                    onData(reply);
                }
            }
        }, "luck channel reader");
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    /** Writes data[offset, offset+length); what lies past the array's end is not there to send. */
    boolean write(byte[] data, int offset, int length) {
        if (!connected) {
            return false;
        }
        int available = Math.min(length, data.length - offset);
        return available <= 0 || link.write(data, offset, available);
    }

    byte[] read(int length) {
        byte[] reply = link.read(1000);
        return reply == null || reply.length <= length ? reply : java.util.Arrays.copyOf(reply, length);
    }

    void flush() {
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    void disconnect() {
        connected = false;
        link.close();
    }

    void close() {
        disconnect();
    }
}
