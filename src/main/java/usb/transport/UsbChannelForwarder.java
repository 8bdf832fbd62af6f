/*
 * Packet parser bound to one BaseUsbChannel; each packet it assembles goes to that channel's
 * onMessage.
 */
package usb.transport;

import app.printer.protocol.Packet;

import com.syrovia.data.PacketParser;

// 将UsbChannel接收到的透传数据抛出
final class UsbChannelForwarder extends PacketParser {
    private BaseUsbChannel owner;

    UsbChannelForwarder(BaseUsbChannel owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPacket(Packet msg) {
        owner.onMessage(msg);
    }
}
