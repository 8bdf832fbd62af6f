/*
 * Reads packets from the socket's input stream and routes them to the owning
 * BasePrinterConnection. When the reader closes, it reports the connection as Disconnected.
 */
package app.printer.bluetooth;

import com.syrovia.printer.IDzPrinter;

import java.io.InputStream;

import app.printer.protocol.Packet;
import stream.PacketReader;

final class ConnectionReader extends PacketReader {
    private BasePrinterConnection connection;

    ConnectionReader(BasePrinterConnection connection, InputStream inputStream) {
        super(inputStream);
        this.connection = connection;
    }


    @Override
    protected final void onClosed() {
        connection.onStateChanged(IDzPrinter.PrinterState.Disconnected);
    }

    @Override
    protected final void onPacket(Packet data) {
        connection.onPacket(data);
    }
}
