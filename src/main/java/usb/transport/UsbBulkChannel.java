/*
 * Decodes bytes read from a device's input endpoint and passes the results to its UsbDataChannel.
 * For HID interfaces each report is unwrapped: 0x1E frames carry payload for the packet parser,
 * 0x10–0x1D frames are device log lines sent to the logger, and anything else is dropped. Other
 * interface classes pass raw bytes straight to the parser. Parsed packets, and the end of the read
 * loop, are forwarded to the owner.
 */
package usb.transport;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import app.printer.protocol.Packet;

import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;

/**
 * 解析从指定的Bulk管道中读取的数据
 */
final class UsbBulkChannel extends BaseUsbChannel {
    private UsbDataChannel owner;

    @Override
    protected final void onDataReceived(byte[] buf, int length) {
        if (owner.interfaceClass == UsbConstants.USB_CLASS_HID) {
            if (length >= 2) {
                if (buf[0] == 0x1E) {
                    // A length byte below 0xC0 is the length itself. Otherwise its low six bits
                    // are the high byte and the next byte is the low byte: 0xC1 0x05 gives 261
                    // bytes of payload from offset 3. Either way the length is clipped to what the
                    // read returned.
                    int len = buf[1] & 0xFF;
                    if (len < 0xC0) {
                        int maxLen = length - 2;
                        if (len > maxLen) {
                            len = maxLen;
                        }
                        sink.append(buf, 2, len);
                    } else {
                        len = ((len & ~0xC0) << 8) + (buf[2] & 0xFF);
                        int maxLen = length - 3;
                        if (len > maxLen) {
                            len = maxLen;
                        }
                        sink.append(buf, 3, len);
                    }
                } else if (buf[0] >= 0x10 && buf[0] < 0x1E) {
                    // 0x10~0x1D开头的包是设备日志
                    if ((buf[1] & 0xFF) >= 0xC0) {
                        if (UsbDataChannel.logger.isInfoEnabled())
                            UsbDataChannel.logger.info("DEVLOG-" + (buf[0] - 0x10) + " " + StringUtils.bytesToString(buf, 3, length));
                    } else {
                        if (UsbDataChannel.logger.isInfoEnabled())
                            UsbDataChannel.logger.info("DEVLOG-" + (buf[0] - 0x10) + " " + StringUtils.bytesToString(buf, 2, length));
                    }
                }
            }
        } else {
            sink.append(buf, 0, length);
        }
    }

    UsbBulkChannel(UsbDataChannel owner, UsbDeviceConnection connection, UsbEndpoint endpoint) {
        super(connection, endpoint);
        this.owner = owner;
    }

    @Override
    protected final void onDisconnected() {
        owner.onStateChanged(IDzPrinter.PrinterState.Disconnected);
    }

    @Override
    protected final void onMessage(Packet msg) {
        owner.onPacketReceived(msg);
    }
}
