/*
 * Handles incoming channel data as a two-stage status handshake armed by
 * BluetoothPrinter.startPrint. Everything it does not consume goes to onDataReceived.
 */
package printer;

class PrinterConnection extends PrinterChannel {
    final BluetoothPrinter printer;
    
    PrinterConnection(BluetoothPrinter printer, ConnectionConfig config) {
        super(config);
        this.printer = printer;
    }

    /**
     * 回调数据
     */
    @Override
    public void onData(byte[] data) {
        // The first two-byte reply starting with 79 triggers a follow-up write. That same reply
        // then reaches the second check with awaitingReply set, and since its first byte is 79 it
        // is forwarded to onDataReceived.
        if (this.printer.awaitingStatus && data != null && data.length == 2 && data[0] == 79) {
            this.printer.awaitingStatus = false;
            byte[] command = new byte[]{};
            boolean sent = this.printer.channel.write(command, 0, 4);
            if (!sent) {
                this.printer.callback.onFailure();
            } else {
                this.printer.awaitingReply = true;
            }
        }

        if (this.printer.awaitingReply && data != null && data.length == 2) {
            if (data[0] != 79) {
                // Reads the two bytes as an unsigned big-endian value: 0x01 then 0x02 gives 258. A
                // zero status is not reported, but it still ends the handshake.
                int status = (data[0] & 0xFF) * 256 + (data[1] & 0xFF);
                if (status != 0) {
                    this.printer.callback.onResult(status);
                }

                this.printer.awaitingReply = false;
            } else {
                this.printer.onDataReceived(data);
            }
        } else {
            this.printer.onDataReceived(data);
        }

    }
}
