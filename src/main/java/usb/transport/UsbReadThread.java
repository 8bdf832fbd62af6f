/*
 * Read loop for one BaseUsbChannel. It reads one max-packet-size chunk at a time, 64 bytes when
 * the endpoint reports none. It stops when the connection is cleared or a read throws, then calls
 * onDisconnected once.
 */
package usb.transport;

// 从USB管道中读取数据的线程
final class UsbReadThread extends Thread {
    private BaseUsbChannel owner;

    UsbReadThread(BaseUsbChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            int packetSize = owner.endpoint.getMaxPacketSize();
            byte[] buf = new byte[packetSize <= 0 ? 64 : packetSize];
            while (owner.connection != null) {
                int length = owner.readBytes(buf, 20);
                if (length > 0) {
                    owner.onDataReceived(buf, length);
                }
            }
        } catch (Throwable e) {
            UsbDataChannel.logger.info("readData() exception!");
        }
        owner.onDisconnected();
    }
}
