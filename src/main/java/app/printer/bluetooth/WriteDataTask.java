/*
 * When run, asks the channel to continue writing by calling writeNext with the stored next flag.
 */
package app.printer.bluetooth;

final class WriteDataTask implements Runnable {
    private BleDataChannel bleChannel;
    private byte[] data;
    private boolean next;

    WriteDataTask(BleDataChannel connection, byte[] data, boolean next) {
        this.bleChannel = connection;
        this.data = data;
        this.next = next;
    }

    @Override
    public final void run() {
        bleChannel.writeNext(next);
    }
}
