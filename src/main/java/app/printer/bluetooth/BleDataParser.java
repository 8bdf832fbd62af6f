/*
 * Forwards each complete packet the parser assembles to the owning BleDataChannel's onPacket,
 * adding no logic of its own.
 */
package app.printer.bluetooth;

import com.syrovia.data.PacketParser;

import app.printer.protocol.Packet;

final class BleDataParser extends PacketParser {
    private BleDataChannel bleChannel;

    BleDataParser(BleDataChannel bleChannel) {
        super();
        this.bleChannel = bleChannel;
    }

    @Override
    protected final void onPacket(Packet data) {
        bleChannel.onPacket(data);
    }
}
