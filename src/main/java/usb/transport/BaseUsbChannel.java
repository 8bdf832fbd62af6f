/*
 * Base for a reader of one USB input endpoint. The constructor builds a read thread, and start()
 * launches it. That thread polls readBytes and hands each chunk to the subclass's onDataReceived,
 * which feeds the sink parser. The parser returns complete packets through onMessage. Clearing the
 * connection with disconnect ends the loop, after which the thread calls onDisconnected.
 */
package usb.transport;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import app.printer.protocol.Packet;

import com.syrovia.data.PacketParser;

/**
 * 提供从指定的Bulk管道中读取数据的基础功能
 */
public abstract class BaseUsbChannel {
    protected UsbDeviceConnection connection;
    protected final UsbEndpoint endpoint;
    /**
     * Raw bytes appended here come back as parsed packets through onMessage.
     */
    protected final PacketParser sink = new UsbChannelForwarder(this);
    private final Thread thread;

    public BaseUsbChannel(UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this(connection, endpoint, 8);
    }

    private BaseUsbChannel(UsbDeviceConnection connection, UsbEndpoint endpoint, int bufferCount) {
        this.connection = connection;
        this.endpoint = endpoint;
        // 启动一个线程来处理读取操作
        thread = new UsbReadThread(this);
        thread.setPriority(8);
    }

    // The thread starts once the subclass constructor has set its own fields.
    final void start() {
        thread.start();
    }

    // 连接被中断，抛出通知
    protected abstract void onDisconnected();

    // 抛出透传数据
    protected abstract void onMessage(Packet msg);

    // 派生类实现接收到的数据解析

    protected abstract void onDataReceived(byte[] buf, int length);

    // 读取指定的管道数据
    protected final int readBytes(byte[] buf, int timeout) {
        // bulkTransfer returns the byte count, or a negative value on failure or timeout.
        return connection.bulkTransfer(endpoint, buf, buf.length, 20);
    }

    // 断开当前的管道连接，并不真正释放底层资源
    public final void disconnect() {
        // Only makes the read thread's loop condition fail; closing the connection is left to the
        // caller.
        connection = null;
    }

    public final void addListener(PacketParser.Listener listener) {
        sink.addListener(listener);
    }
}
