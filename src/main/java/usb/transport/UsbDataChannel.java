/*
 * Wraps one claimed USB interface of a printer as a DataChannel. selectPrinterInterface picks the
 * interface and its endpoints, and the constructor claims it and starts a UsbBulkChannel reader on
 * the input endpoint. writeData splits outgoing bytes over the output endpoint, and close releases
 * the interface, closes the connection and stops the reader. HID interfaces use a framed format in
 * both directions, a 0x1E marker plus a one- or two-byte length, while printer and CDC-data
 * interfaces move raw bytes. Listeners go to the reader's parser, so a channel without an input
 * endpoint delivers nothing.
 */
package usb.transport;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.syrovia.common.AppUtils;
import com.syrovia.common.ByteArrayUtils;
import com.syrovia.common.Logger;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataChannel;
import com.syrovia.data.PacketParser;
import com.syrovia.printer.PrinterInfo;

/**
 * 实现USB数据通道的基类，各种通信类型的USB数据通道通过它进行统一的管理
 */
public abstract class UsbDataChannel implements DataChannel {
    // 日志输出对象
    public static final Logger logger = Logger.getLogger("DzPrinter.DataChannelUSB");

    private UsbDevice device;
    protected final int interfaceClass;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint writeEndpoint;
    private int packetSize;
    private BaseUsbChannel reader;
    private byte[] buffer;

    public UsbDataChannel(UsbDevice device, UsbDeviceConnection connection, PrinterInterfaceInfo interfaceInfo) {
        this(device, connection, interfaceInfo.productName, interfaceInfo.usbInterface, interfaceInfo.readEndpoint, interfaceInfo.writeEndpoint);
    }

    private UsbDataChannel(UsbDevice device, UsbDeviceConnection connection, String productName, UsbInterface usbInterface, UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint) {
        this.device = device;
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.writeEndpoint = writeEndpoint;
        this.interfaceClass = usbInterface.getInterfaceClass();
        this.packetSize = readEndpoint == null ? 0 : readEndpoint.getMaxPacketSize();
        // The effective packetSize is the output endpoint's maximum packet size, or 0 without one,
        // and writeData refuses every write while it is 0.
        this.packetSize = writeEndpoint == null ? 0 : writeEndpoint.getMaxPacketSize();
        // force set to true lets the claim detach a kernel driver that holds the interface.
        connection.claimInterface(usbInterface, true);
        // The reader's thread starts once the reader is built, so data can arrive before this
        // constructor returns.
        this.reader = readEndpoint == null ? null : new UsbBulkChannel(this, connection, readEndpoint);
        if (reader != null)
            reader.start();
        // The HID staging buffer is exactly one packet, because every HID write sends the full
        // packetSize bytes.
        this.buffer = packetSize > 0 && interfaceClass == UsbConstants.USB_CLASS_HID ? new byte[packetSize] : null;
    }

    @Override
    public final void close() {
        // A second call finds connection null and does nothing. The interface is released before
        // its connection closes.
        if (isOpen()) {
            connection.releaseInterface(usbInterface);
            UsbDeviceManager.closeConnection(connection);
            connection = null;
            if (reader != null)
                reader.disconnect();
        }
    }

    @Override
    public final void addListener(PacketParser.Listener listener) {
        if (reader != null)
            reader.addListener(listener);
    }

    @Override
    public final String getAddress() {
        return device == null ? null : UsbDeviceManager.safeDeviceName(device);
    }

    @Override
    public final boolean writeData(byte[] data, int offset, int length, boolean byteByByte) {
        // Fails at once on a closed channel or when packetSize is 0.
        if (!isOpen() || packetSize <= 0)
            return false;
        try {
            while (length > 0) {
                int bytesToWrite;
                int bytesWritten;
                if (interfaceClass == UsbConstants.USB_CLASS_HID) {
                    // HID接口：每包以0x1E开头，后跟长度，剩余部分补0，每次发送整包
                    bytesToWrite = (packetSize >= 194 ? (packetSize - 3) : (packetSize - 2));
                    bytesToWrite = (bytesToWrite <= length ? bytesToWrite : length);
                    bytesToWrite = (byteByByte && bytesToWrite > 20 ? 20 : bytesToWrite);

                    buffer[0] = 0x1E;
                    // Lengths from 0xC0 use the two-byte form: 0xC0 OR'd with the high bits, then
                    // the low byte. 300 (0x12C) is written as 0xC1 0x2C.
                    if (bytesToWrite >= 0xC0) {
                        buffer[1] = (byte) (0xC0 | (bytesToWrite >>> 8));
                        buffer[2] = (byte) bytesToWrite;
                        ByteArrayUtils.copy(buffer, 3, data, offset, offset + bytesToWrite);
                        ByteArrayUtils.fill(buffer, 3 + bytesToWrite, (byte) 0);
                    } else {
                        buffer[1] = (byte) bytesToWrite;
                        ByteArrayUtils.copy(buffer, 2, data, offset, offset + bytesToWrite);
                        ByteArrayUtils.fill(buffer, 2 + bytesToWrite, (byte) 0);
                    }
                    // A negative count, or any count short of a full packet, fails the write. A
                    // count of 0 leaves bytesWritten at 0, so the same chunk is sent again.
                    bytesWritten = connection.bulkTransfer(writeEndpoint, buffer, 0, packetSize, 1000);
                    if (bytesWritten < 0)
                        return false;
                    if (bytesWritten > 0) {
                        if (bytesWritten != packetSize)
                            return false;
                        // Progress counts payload bytes only, not the header and padding that were
                        // sent with them.
                        bytesWritten = bytesToWrite;
                    }
                } else {
                    // Up to one packet of raw data is sent straight from the caller's array. A
                    // partial transfer advances by the count returned.
                    bytesToWrite = packetSize > length ? length : packetSize;
                    bytesToWrite = (byteByByte && bytesToWrite > 20) ? 20 : bytesToWrite;
                    bytesWritten = connection.bulkTransfer(writeEndpoint, data, offset, bytesToWrite, 1000);
                    if (bytesWritten < 0)
                        return false;
                }
                offset += bytesWritten;
                length -= bytesWritten;

                // In byte-by-byte mode each chunk that moved data is followed by a 5 ms pause.
                if (byteByByte && bytesWritten > 0)
                    AppUtils.sleep(5);
            }
        } catch (Throwable e) {
            // Any exception in the loop is logged and reported as a failed write.
            logger.info("writeData() exception!");
            return false;
        }
        return true;
    }

    private boolean isOpen() {
        return connection != null;
    }

    @Override
    public final boolean isLegacyVersion(PrinterInfo.Details transmitter) {
        // StringUtils.compare orders the version strings; a transmitter version ordering before
        // the reference value counts as legacy.
        return StringUtils.compare(transmitter.version, "20210118") < 0;
    }

    @Override
    public final boolean isPrinterClass(PrinterInfo.Details transmitter) {
        // Depends only on this channel's interface class; the transmitter details are not read.
        return this.interfaceClass == UsbConstants.USB_CLASS_PRINTER;
    }

    /**
     * 从指定的USB设备中，选择出一个打印接口
     *
     * @param device USB设备
     * @return 打印接口，如果没有找到，则返回null
     */
    public static PrinterInterfaceInfo selectPrinterInterface(UsbDevice device) {
        int intefaceCount = device.getInterfaceCount();
        UsbInterface[] usbInterfaces = new UsbInterface[9];
        UsbEndpoint[] readEndpoints = new UsbEndpoint[9];
        UsbEndpoint[] writeEndpoints = new UsbEndpoint[9];
        String productName = device.getProductName();
        for (int i = 0; i < intefaceCount; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            int clsidx = usbInterface.getInterfaceClass();
            // Each candidate gets a rank from 0 to 8. The base is printer 0, HID 1 and CDC data 2;
            // 3 is added when it has only an output endpoint and 6 when it has only an input
            // endpoint. An HID interface with both directions (1) thus beats a printer interface
            // with output only (3).
            switch (clsidx) {
                case UsbConstants.USB_CLASS_PRINTER:
                    clsidx = 0;
                    break;
                case UsbConstants.USB_CLASS_HID:
                    clsidx = 1;
                    break;
                case UsbConstants.USB_CLASS_CDC_DATA:
                    clsidx = 2;
                    break;
                default:
                    continue;
            }

            // The first supported interface's name is used while the product name is empty; the
            // device name is the last fallback.
            if (TextUtils.isEmpty(productName)) {
                productName = usbInterface.getName();
            }

            UsbEndpoint readEndpoint = null;
            UsbEndpoint writeEndpoint = null;
            int endpointCount = usbInterface.getEndpointCount();
            // Only the first input and first output endpoint of each interface are kept, and the
            // endpoint type is not checked.
            for (int j = 0; j < endpointCount; j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    if (readEndpoint == null) {
                        readEndpoint = endpoint;
                    }
                } else {
                    if (writeEndpoint == null) {
                        writeEndpoint = endpoint;
                    }
                }
            }

            if (writeEndpoint != null) {
                // A printer-class interface whose first output endpoint has number 4 is skipped
                // entirely.
                if (clsidx != 0 || writeEndpoint.getEndpointNumber() != 4) {
                    if (readEndpoint == null) {
                        clsidx += 3;
                    }
                } else {
                    continue;
                }
            } else if (readEndpoint != null) {
                clsidx += 6;
            } else {
                continue;
            }

            // When two interfaces share a rank, the earlier one is kept.
            if (usbInterfaces[clsidx] == null) {
                usbInterfaces[clsidx] = usbInterface;
                readEndpoints[clsidx] = readEndpoint;
                writeEndpoints[clsidx] = writeEndpoint;
            }
        }

        if (TextUtils.isEmpty(productName)) {
            productName = device.getDeviceName();
        }
        // The lowest filled rank wins; null means no interface qualified.
        for (int clsidx = 0; clsidx < 9; clsidx++) {
            if (usbInterfaces[clsidx] != null) {
                return new PrinterInterfaceInfo(productName, usbInterfaces[clsidx], readEndpoints[clsidx], writeEndpoints[clsidx]);
            }
        }
        return null;
    }

    /**
     * At least one of the two endpoints is non-null when built by selectPrinterInterface.
     */
    public static final class PrinterInterfaceInfo {
        public final String productName;
        public final UsbInterface usbInterface;
        public final UsbEndpoint readEndpoint;
        public final UsbEndpoint writeEndpoint;

        public PrinterInterfaceInfo(String productName, UsbInterface usbInterface, UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint) {
            this.productName = productName;
            this.usbInterface = usbInterface;
            this.readEndpoint = readEndpoint;
            this.writeEndpoint = writeEndpoint;
        }
    }
}
